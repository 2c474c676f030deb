/*
 * Holds twelve string values for one user record, set by the twelve-argument constructor or by
 * writing the public fields, and read back through matching getters without any checking.
 */
package com.zenvonix.feedback;

public class User {
    /**
     * Getters return these public fields as they are, so a direct write shows through them and an
     * unset field reads as null.
     */
    public String name1,phone,email,sroll,sdept,fyear,fdept,aroll,ayear,adept,eadd,type;
    public String getName1() {
        return name1;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getSroll() {
        return sroll;
    }

    public String getSdept() {
        return sdept;
    }

    public String getFyear() {
        return fyear;
    }

    public String getFdept() {
        return fdept;
    }

    public String getAroll() {
        return aroll;
    }

    public String getAyear() {
        return ayear;
    }

    public String getAdept() {
        return adept;
    }

    public String getEadd() {
        return eadd;
    }


    public String getType() {
        return type;
    }
    /**
     * Leaves all twelve fields null until a caller assigns them.
     */
    public User(){}


    /**
     * All arguments are positional strings, so swapping two still compiles but stores them in the
     * wrong fields.
     */
    public User(String name1, String phone, String email, String sroll, String sdept, String fyear, String fdept,
 String aroll, String ayear, String adept, String eadd, String type) {
        this.name1 = name1;
        this.phone = phone;
        this.email = email;
        this.sroll = sroll;
        this.sdept = sdept;
        this.fyear = fyear;
        this.fdept = fdept;
        this.aroll = aroll;
        this.ayear = ayear;
        this.adept = adept;
        this.eadd = eadd;

        this.type = type;
    }
}
