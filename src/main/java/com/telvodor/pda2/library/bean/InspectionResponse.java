/*
 * A Response whose data is a list of InspectionInfo records.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class InspectionResponse extends Response {
    public ArrayList<InspectionInfo> data;
}
