/*
 * Pairs an actor and a permission name, each packed as an account name, and writes them actor
 * first as sixteen bytes; the getters return the names as given.
 */
package com.android.kotlin.sign.lib.types;

public class TypePermissionLevel implements EosType.Packer {
    private final TypeAccountName actor;
    private final TypeAccountName permission;

    public TypePermissionLevel(String accountName, String permissionName) {
        this.actor = new TypeAccountName(accountName);
        this.permission = new TypeAccountName(permissionName);
    }

    public String getAccount() {
        return actor.toString();
    }

    public String getPermission() {
        return permission.toString();
    }

    @Override
    public void pack(EosType.Writer writer) {
        actor.pack(writer);
        permission.pack(writer);
    }
}
