package com.eldatia.mobile_mall.module.account.bind_card.content;

/**
 * The initial-letter header row of the select-bank list.
 */
public class LetterContent {
    private String letter;

    public LetterContent(String letter) {
        this.letter = letter;
    }

    public String getLetter() {
        return letter;
    }
}
