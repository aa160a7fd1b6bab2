/*
 * Serializable wrapper around one list of InvoiceProvinceModel; with no constructor setting it,
 * provinceList stays null until setProvinceList is called.
 */
package com.jallaria.nnhotel.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceProvinceListModel implements Serializable {
    private static final long serialVersionUID = -644134604223444615L;
    ArrayList<InvoiceProvinceModel> provinceList;

    public ArrayList<InvoiceProvinceModel> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(ArrayList<InvoiceProvinceModel> provinceList) {
        this.provinceList = provinceList;
    }
}
