/*
 * Holds one public boolean flag, which is false until set.
 */
package com.gallalin.annie.com.bean;

public class MessageBean {
    public boolean flag;
}
