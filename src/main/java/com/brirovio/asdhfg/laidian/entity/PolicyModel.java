/*
 * Response shape: FeedbackActivity reads code, treats 200 as success, and uses no other field.
 */
package com.brirovio.asdhfg.laidian.entity;

public class PolicyModel {
    public int code;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
