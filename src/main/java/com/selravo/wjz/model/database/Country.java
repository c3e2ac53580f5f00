/*
 * Adds a first_letter string, which has only a getter, to Currency's fields.
 */
package com.selravo.wjz.model.database;

public class Country extends Currency{

    private String first_letter;

    public String getFirst_letter() {
        return first_letter;
    }

}
