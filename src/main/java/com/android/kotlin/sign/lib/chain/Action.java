/*
 * Models one chain action: contract account, action name, permission levels and data held as a hex
 * string inside a JsonElement. The exposed fields give its JSON form, and pack writes its binary
 * form. TxTransaction builds Actions from TxActions and packs them for the signing digest. The
 * list overload of setAuthorization replaces the list, while the other two overloads append to
 * whatever list is current.
 */
package com.android.kotlin.sign.lib.chain;

import com.android.kotlin.sign.lib.types.EosType;
import com.android.kotlin.sign.lib.types.TypeAccountName;
import com.android.kotlin.sign.lib.types.TypeActionName;
import com.android.kotlin.sign.lib.types.TypePermissionLevel;
import com.android.kotlin.sign.lib.util.HexUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Action implements EosType.Packer {
    @Expose
    public TypeAccountName account;

    @Expose
    public TypeActionName name;

    @Expose
    public List<TypePermissionLevel> authorization = null;

    @Expose
    public JsonElement data;

    /**
     * A null permission leaves authorization empty, and null hex leaves data null, which pack
     * writes as a zero length.
     */
    public Action(String account, String actionName, TypePermissionLevel permission, String hexDataString) {
        this.account = new TypeAccountName(account);
        this.name = new TypeActionName(actionName);
        this.authorization = new ArrayList<>();
        if (permission != null)
            this.authorization.add(permission);
        if (hexDataString != null)
            this.data = new JsonPrimitive(hexDataString);
    }

    public Action(String account, String actionName) {
        this(account, actionName, null, null);
    }
    
    public Action() {
        this(null, null, null, null);
    }

    public String getAccount() {
        return account.toString();
    }

    public List<TypePermissionLevel> getAuthorization() {
        return authorization;
    }

    public JsonElement getData() {
        return data;
    }

    public String getName() {
        return name.toString();
    }

    @Override
    public void pack(EosType.Writer writer) {
        account.pack(writer);
        name.pack(writer);
        writer.putCollection(authorization);

        if (data != null) {
            // For example, data "0a0b" becomes 2 bytes, written as varuint 2 followed by 0x0a
            // 0x0b.
            byte[] bytes = HexUtils.toBytes(data.getAsString());
            writer.putVariableUInt(bytes.length);
            writer.putBytes(bytes);
        } else {
            writer.putVariableUInt(0L);
        }
    }

    public void setAccount(String account) {
        this.account = new TypeAccountName(account);
    }

    /**
     * Replaces the list object, and the array overloads later append to this same object.
     */
    public void setAuthorization(List<TypePermissionLevel> authorization) {
        this.authorization = authorization;
    }

    /**
     * The string is stored as-is, but pack decodes it as hex.
     */
    public void setData(String dataString) {
        this.data = new JsonPrimitive(dataString);
    }

    public void setName(String name) {
        this.name = new TypeActionName(name);
    }
    
    /**
     * Each entry is "actor@permission", split at the first @, so "alice@active" gives actor alice
     * and permission active. An entry without @ yields one element, and tmp[1] then throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setAuthorization(String[] permissions){
    	if(permissions==null)
    		return;
    	for(String pm:permissions){
    		String[] tmp = pm.split("@", 2);
    		this.authorization.add(new TypePermissionLevel(tmp[0], tmp[1]));
    	}
    }

	/**
	 * Appends all levels to the current list. Unlike the String[] overload, a null array is not
	 * skipped.
	 */
	public void setAuthorization(TypePermissionLevel[] permissionLevels) {
		this.authorization.addAll(Arrays.asList(permissionLevels));
	}

}
