/*
 * Holds page and count totals, two size figures, ten area names and a last-update text, all filled
 * by Gson from the keys in the annotations. There is no equals or hashCode override, so two
 * instances with the same values are equal only when they are the same object.
 */
package com.drareren.sofcot2018.models.abstractModels;

import com.google.gson.annotations.SerializedName;

public class AbstractMeta {
    /**
     * Int fields hold at most Integer.MAX_VALUE and stay 0 when their key is absent from the JSON.
     */
    @SerializedName("Pages")
    private int mPages;
    @SerializedName("Count")
    private int mCount;
    @SerializedName("SizeContent")
    private int mSizeContent;
    /**
     * The JSON key is plural "SizeFiles" while the field and accessors are singular; renaming the
     * field leaves the key unchanged, but editing the annotation changes which key fills it.
     */
    @SerializedName("SizeFiles")
    private int mSizeFile;
    @SerializedName("AreaName1")
    private String mAreaName1;
    @SerializedName("AreaName2")
    private String mAreaName2;
    @SerializedName("AreaName3")
    private String mAreaName3;
    @SerializedName("AreaName4")
    private String mAreaName4;
    @SerializedName("AreaName5")
    private String mAreaName5;
    @SerializedName("AreaName6")
    private String mAreaName6;
    @SerializedName("AreaName7")
    private String mAreaName7;
    @SerializedName("AreaName8")
    private String mAreaName8;
    @SerializedName("AreaName9")
    private String mAreaName9;
    @SerializedName("AreaName10")
    private String mAreaName10;
    /**
     * Gson matches keys case-sensitively, so the key must be "Lastupdate" with a lowercase u; the
     * value is kept as unparsed text.
     */
    @SerializedName("Lastupdate")
    private String mLastUpdate;

    public int getPages() {
        return mPages;
    }

    /**
     * The parameter has the same name as the field, so only this. makes the value reach the field;
     * without it the parameter is assigned to itself and mPages keeps its old value.
     */
    public void setPages(int mPages) {
        this.mPages = mPages;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }

    public int getSizeContent() {
        return mSizeContent;
    }

    public void setSizeContent(int size) {
        this.mSizeContent = size;
    }

    public int getSizeFile() {
        return mSizeFile;
    }

    public void setSizeFile(int size) {
        this.mSizeFile = size;
    }

    public String getAreaName1() {
        return mAreaName1;
    }

    /**
     * Same shadowing as the counters: this. is what writes the field.
     */
    public void setAreaName1(String mAreaName1) {
        this.mAreaName1 = mAreaName1;
    }

    public String getAreaName2() {
        return mAreaName2;
    }

    public void setAreaName2(String mAreaName2) {
        this.mAreaName2 = mAreaName2;
    }

    public String getAreaName3() {
        return mAreaName3;
    }

    public void setAreaName3(String mAreaName3) {
        this.mAreaName3 = mAreaName3;
    }

    public String getAreaName4() {
        return mAreaName4;
    }

    public void setAreaName4(String mAreaName4) {
        this.mAreaName4 = mAreaName4;
    }

    public String getAreaName5() {
        return mAreaName5;
    }

    public void setAreaName5(String mAreaName5) {
        this.mAreaName5 = mAreaName5;
    }

    public String getAreaName6() {
        return mAreaName6;
    }

    public void setAreaName6(String mAreaName6) {
        this.mAreaName6 = mAreaName6;
    }

    public String getAreaName7() {
        return mAreaName7;
    }

    public void setAreaName7(String mAreaName7) {
        this.mAreaName7 = mAreaName7;
    }

    public String getAreaName8() {
        return mAreaName8;
    }

    public void setAreaName8(String mAreaName8) {
        this.mAreaName8 = mAreaName8;
    }

    public String getAreaName9() {
        return mAreaName9;
    }

    public void setAreaName9(String mAreaName9) {
        this.mAreaName9 = mAreaName9;
    }

    public String getAreaName10() {
        return mAreaName10;
    }

    public void setAreaName10(String mAreaName10) {
        this.mAreaName10 = mAreaName10;
    }

    public String getLastUpdate() {
        return mLastUpdate;
    }

    public void setLastUpdate(String mLastUpdate) {
        this.mLastUpdate = mLastUpdate;
    }
}
