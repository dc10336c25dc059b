/*
 * Holds one abstract record as Gson builds it from JSON, with each field bound to a server key by
 * @SerializedName and plain get/set pairs that read and write the fields directly. Single values
 * are ints and Strings, while sub-themes, co-authors and figures are lists of Integer, AuthorItem
 * and Figure. equals and hashCode walk the same twenty-one fields in the same order through the
 * Apache Commons Lang builders, so records that compare equal also hash equal. A record changed
 * through a setter after it is put in a hash set or map key may no longer be found there.
 */
package com.drareren.sofcot2018.models.abstractModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Abstract {
    /**
     * Int fields keep the Java default 0 when Gson finds no matching key, so a stored 0 cannot be
     * told apart from a missing value.
     */
    @SerializedName("Id")
    private int mId;
    /**
     * Kept as text, so equality is String equality: "7" and "07" differ.
     */
    @SerializedName("Number")
    private String mNumber;
    @SerializedName("Category")
    private int mCategory;
    @SerializedName("Type")
    private int mType;
    @SerializedName("Theme")
    private int mTheme;
    /**
     * Stays null when the key is absent, so code that iterates it must check for null first.
     */
    @SerializedName("SubThemes")
    private List<Integer> mSubThemes;
    /**
     * List equality is element by element and in order, using AuthorItem.equals, so the same
     * co-authors listed in another order make two records unequal.
     */
    @SerializedName("CoAuthors")
    private List<AuthorItem> mCoAuthors;
    /**
     * A single int beside the co-author list; nothing in this class checks that it matches an
     * entry of mCoAuthors, and the same holds for mCoAuthorPresenter.
     */
    @SerializedName("CoAuthorMain")
    private int mCoAuthorMain;
    @SerializedName("CoAuthorPresenter")
    private int mCoAuthorPresenter;
    @SerializedName("Title")
    private String mTitle;
    /**
     * Ten separate text fields, each with its own key; adding another means a field, an accessor
     * pair and matching entries in both equals and hashCode.
     */
    @SerializedName("Area1")
    private String mArea1;
    @SerializedName("Area2")
    private String mArea2;
    @SerializedName("Area3")
    private String mArea3;
    @SerializedName("Area4")
    private String mArea4;
    @SerializedName("Area5")
    private String mArea5;
    @SerializedName("Area6")
    private String mArea6;
    @SerializedName("Area7")
    private String mArea7;
    @SerializedName("Area8")
    private String mArea8;
    @SerializedName("Area9")
    private String mArea9;
    @SerializedName("Area10")
    private String mArea10;
    /**
     * Compared element by element through Figure.equals, which looks at URL and order only.
     */
    @SerializedName("Figures")
    private List<Figure> mFigures;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        this.mCategory = category;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getTheme() {
        return mTheme;
    }

    public void setTheme(int theme) {
        this.mTheme = theme;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record and its hash
     * code.
     */
    public List<Integer> getSubThemes() {
        return mSubThemes;
    }

    public void setSubThemes(List<Integer> subThemes) {
        this.mSubThemes = subThemes;
    }

    public List<AuthorItem> getCoAuthors() {
        return mCoAuthors;
    }

    public void setCoAuthors(List<AuthorItem> coAuthors) {
        this.mCoAuthors = coAuthors;
    }

    public int getCoAuthorMain() {
        return mCoAuthorMain;
    }

    public void setCoAuthorMain(int coAuthorMain) {
        this.mCoAuthorMain = coAuthorMain;
    }

    public int getCoAuthorPresenter() {
        return mCoAuthorPresenter;
    }

    public void setCoAuthorPresenter(int coAuthorPresenter) {
        this.mCoAuthorPresenter = coAuthorPresenter;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getArea1() {
        return mArea1;
    }

    public void setArea1(String area1) {
        this.mArea1 = area1;
    }

    public String getArea2() {
        return mArea2;
    }

    public void setArea2(String area2) {
        this.mArea2 = area2;
    }

    public String getArea3() {
        return mArea3;
    }

    public void setArea3(String area3) {
        this.mArea3 = area3;
    }

    public String getArea4() {
        return mArea4;
    }

    public void setArea4(String area4) {
        this.mArea4 = area4;
    }

    public String getArea5() {
        return mArea5;
    }

    public void setArea5(String area5) {
        this.mArea5 = area5;
    }

    public String getArea6() {
        return mArea6;
    }

    public void setArea6(String area6) {
        this.mArea6 = area6;
    }

    public String getArea7() {
        return mArea7;
    }

    public void setArea7(String area7) {
        this.mArea7 = area7;
    }

    public String getArea8() {
        return mArea8;
    }

    public void setArea8(String area8) {
        this.mArea8 = area8;
    }

    public String getArea9() {
        return mArea9;
    }

    public void setArea9(String area9) {
        this.mArea9 = area9;
    }

    public String getArea10() {
        return mArea10;
    }

    public void setArea10(String area10) {
        this.mArea10 = area10;
    }

    public List<Figure> getFigures() {
        return mFigures;
    }

    public void setFigures(List<Figure> figures) {
        this.mFigures = figures;
    }

    /**
     * instanceof is false for null, so equals(null) returns false before any cast. EqualsBuilder
     * treats two null fields as equal and compares lists with List.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Abstract))
            return false;

        Abstract item = (Abstract) obj;

        return new EqualsBuilder()
                .append(mId, item.getId())
                .append(mNumber, item.getNumber())
                .append(mCategory, item.getCategory())
                .append(mType, item.getType())
                .append(mTheme, item.getTheme())
                .append(mSubThemes, item.getSubThemes())
                .append(mCoAuthors, item.getCoAuthors())
                .append(mCoAuthorMain, item.getCoAuthorMain())
                .append(mCoAuthorPresenter, item.getCoAuthorPresenter())
                .append(mTitle, item.getTitle())
                .append(mArea1, item.getArea1())
                .append(mArea2, item.getArea2())
                .append(mArea3, item.getArea3())
                .append(mArea4, item.getArea4())
                .append(mArea5, item.getArea5())
                .append(mArea6, item.getArea6())
                .append(mArea7, item.getArea7())
                .append(mArea8, item.getArea8())
                .append(mArea9, item.getArea9())
                .append(mArea10, item.getArea10())
                .append(mFigures, item.getFigures())
                .isEquals();
    }

    /**
     * Must list exactly the fields equals compares; a field added to one and not the other breaks
     * the rule that equal objects have equal hash codes. A null field adds a fixed amount instead
     * of throwing.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mId)
                .append(mNumber)
                .append(mCategory)
                .append(mType)
                .append(mTheme)
                .append(mSubThemes)
                .append(mCoAuthors)
                .append(mCoAuthorMain)
                .append(mCoAuthorPresenter)
                .append(mTitle)
                .append(mArea1)
                .append(mArea2)
                .append(mArea3)
                .append(mArea4)
                .append(mArea5)
                .append(mArea6)
                .append(mArea7)
                .append(mArea8)
                .append(mArea9)
                .append(mArea10)
                .append(mFigures)
                .toHashCode();
    }
}
