package app.diag.dms.model;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The report keeps the later of two software versions by their 24-hour creation times. */
public class LoadingDialogTest {

    @Test
    public void aNoonCreationTimeIsLaterThanAMorningOneOfTheSameDay() {
        assertTrue(UpdateUtils.compareDates("2026-12-10 09:15:00", "2026-12-10 12:30:00") < 0);
    }
}
