/*
 * A distinct type for action names, encoded exactly as account names.
 */
package com.android.kotlin.sign.lib.types;

/**
 * An action name is packed as an account name is.
 */
public class TypeActionName extends TypeAccountName {

    public TypeActionName(String name) {
        super(name);
    }
}
