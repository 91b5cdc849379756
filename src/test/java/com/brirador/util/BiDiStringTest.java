/*
 * Round-trips digits between ASCII and Persian forms and swaps the Arabic and Persian spellings of
 * kaf and yeh, leaving Latin letters, hyphens and the Arabic thousands separator unchanged.
 */
package com.brirador.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BiDiStringTest {

    @Test
    public void convertsDigitsBothWays() {
        assertEquals("IR۰۷-۱۲۳۴۵۶۸۹", BiDiString.replaceNumbers("IR07-12345689").toString());
        assertEquals("IR07-12345689", BiDiString.decodeNumbers("IR۰۷-۱۲۳۴۵۶۸۹"));
        // decodeNumbers also takes Arabic-Indic digits, not only the Persian ones that
        // replaceNumbers writes.
        assertEquals("2024", BiDiString.decodeNumbers("٢٠٢٤"));
        assertEquals("۱٬۲۵۰", TextUtil.toPersian("1٬250"));
    }

    @Test
    public void spellsYehAndKafBothWays() {
        assertEquals("کریمی", BiDiString.filter("كريمي"));
        assertEquals("كريمي", BiDiString.filterBack("کریمی"));
    }
}
