/*
 * Serial-number record for a stocktake spec. The three-argument constructor leaves status at 0 and
 * created null, while the five-argument constructor sets all five fields.
 */
package com.telvodor.pda2.library.bean;

public class PdSnInfo {

    public int rec_id;
    public String spec_id;
    public String sn;
    public int status;
    public String created;

    public PdSnInfo(int rec_id, String spec_id, String sn) {
        this.rec_id = rec_id;
        this.spec_id = spec_id;
        this.sn = sn;
    }

    public PdSnInfo() {
    }

    public PdSnInfo(int rec_id, String spec_id, String sn, int status, String created) {
        this.rec_id = rec_id;
        this.spec_id = spec_id;
        this.sn = sn;
        this.status = status;
        this.created = created;
    }
}
