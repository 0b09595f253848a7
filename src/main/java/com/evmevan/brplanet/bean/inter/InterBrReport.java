/*
 * Carries a report made of an integer type and up to four string values, filled in by its
 * constructors.
 */
package com.evmevan.brplanet.bean.inter;

public class InterBrReport {

    /**
     * index2 : 1 index3 : false
     * index4 : false
     * index1 : 1 type : 1
     */
    public String index1;
    public String index2;
    public String index3;
    public String index4;
    public int type;

    /**
     * Four-value form; it delegates to the full constructor and leaves index4 null.
     */
    public InterBrReport(int type, String index1, String index2, String index3) {
        this(type, index1, index2, index3, null);
    }

    public InterBrReport(int type, String index1, String index2, String index3, String index4) {
        this.type = type;
        this.index1 = index1;
        this.index2 = index2;
        this.index3 = index3;
        this.index4 = index4;
    }

}
