package com.jalveZo.nda.models;

/**
 * One question of the bank. trueAns and the chosen answer (final) are option numbers kept as text,
 * "1" to "4"; final is null while the question is unanswered.
 */
public class Contact {

    int id;
    String name, ans1, ans2, ans3, ans4, trueAns, finalAns, explanation, isExplanation, category;

    public Contact() {
    }

    public Contact(int id, String name, String ans1, String ans2, String ans3, String ans4, String trueAns,
                   String finalAns, String explanation, String isExplanation, String category) {
        this.id = id;
        this.name = name;
        this.ans1 = ans1;
        this.ans2 = ans2;
        this.ans3 = ans3;
        this.ans4 = ans4;
        this.trueAns = trueAns;
        this.finalAns = finalAns;
        this.explanation = explanation;
        this.isExplanation = isExplanation;
        this.category = category;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAns1() {
        return ans1;
    }

    public String getAns2() {
        return ans2;
    }

    public String getAns3() {
        return ans3;
    }

    public String getAns4() {
        return ans4;
    }

    public String getTrueAns() {
        return trueAns;
    }

    public String getFinal() {
        return finalAns;
    }

    public void setFinal(String finalAns) {
        this.finalAns = finalAns;
    }

    public String getExplanation() {
        return explanation;
    }

    // "1" when the detail button should show the explanation.
    public String getISExplanation() {
        return isExplanation;
    }

    public String get_category() {
        return category;
    }
}
