/*
 * Keeps the three size texts in one array so that getSize(type) can index it with type - 1.
 */
package com.MelreRo.PassportPhoto;

/**
 * A country and its three photo size texts, each "WxH mm": passport, visa and a smaller card.
 */
public class Country {
    String code;
    String name;
    String[] sizes;

    public Country(String code, String name, String size1, String size2, String size3) {
        this.code = code;
        this.name = name;
        this.sizes = new String[]{size1, size2, size3};
    }

    public String getName() {
        return name;
    }

    /** The passport size, the text that PassportActivity parses. */
    public String getSize() {
        return sizes[0];
    }

    /** The size text of a photo type: 1 passport, 2 visa, 3 card. */
    public String getSize(int type) {
        // Type 2 reads sizes[1], the visa text. A type of 0 or 4 throws
        // ArrayIndexOutOfBoundsException.
        return sizes[type - 1];
    }
}
