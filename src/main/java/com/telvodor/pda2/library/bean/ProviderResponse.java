/*
 * Response whose data field holds a list of Provider entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class ProviderResponse extends Response {
    public ArrayList<Provider> data;
}
