/*
 * A JSON-mapped action with plain string fields. TxTransaction turns each TxAction into an Action
 * to pack it, passing data through as the hex payload and copying each Authorization's actor and
 * permission.
 */
package com.android.kotlin.sign.lib.chain;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TxAction {
    @Expose
    public String account;
    @Expose
    public String name;
    @Expose
    public List<Authorization> authorization;
    /**
     * Expected to be hex, since Action.pack decodes it as hex bytes.
     */
    @Expose
    public String data;

    public String getAccount() {
        return account;
    }

    public List<Authorization> getAuthorization() {
        return authorization;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAuthorization(List<Authorization> authorization) {
        this.authorization = authorization;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }
}
