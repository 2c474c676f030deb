package com.zenvonix.feedback;

/**
 * One submitted feedback form: the label of the chosen answer of each rating group, in the order
 * of the form's groups, then the comment. Forms with fewer groups leave the last answers null.
 */
public class FeedbackData {
    public String f1,f2,f3,f4,f5,f6,f7,f8,f9,f10,f11,f12,f13,f14,feedback;

    public FeedbackData(String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8,
 String f9, String f10, String f11, String f12, String f13, String f14, String feedback) {
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.f4 = f4;
        this.f5 = f5;
        this.f6 = f6;
        this.f7 = f7;
        this.f8 = f8;
        this.f9 = f9;
        this.f10 = f10;
        this.f11 = f11;
        this.f12 = f12;
        this.f13 = f13;
        this.f14 = f14;
        this.feedback = feedback;
    }
}
