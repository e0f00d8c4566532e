package app.util5;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinUtilsTest {

    @Test
    public void aLetterBeforeChineseKeepsTheChineseInitials() {
        assertEquals("Xbm-", PinyinUtils.getPinyinInitialCombinations("X\u5b9d\u9a6c"));
    }
}
