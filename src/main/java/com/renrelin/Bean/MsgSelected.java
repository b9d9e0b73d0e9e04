/*
 * Holds two string ids and an int position in public fields, with no accessors or JSON mapping.
 */
package com.renrelin.Bean;

public class MsgSelected {
    public String id;
    public String msg_id;
    public int position;
}
