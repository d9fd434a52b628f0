/*
 * Mutable holder of a condition flag, data string, boxed code and message.
 */
package com.jaldalia.forexsignals.objects;

public class GetUrlDataObject {
    public boolean condition;
    public String data;
    public Integer code;
    public String message;
}
