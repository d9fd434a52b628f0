/*
 * Name paired with a string id. The no-argument constructor sets both to empty strings.
 */
package com.jaldalia.forexsignals.objects;

public class FilterNameIdPair {
    public String name;
    public String id;

    public FilterNameIdPair (String name, String id){
        this.name = name;
        this.id = id;
    }

    public FilterNameIdPair (){
        this.name = "";
        this.id = "";
    }
}
