package abbi.io.abbisdk;

/** A step experience found in the promotion store by its element key. */
public class PromotionEntry {

    private final ExperienceItem experience;

    public PromotionEntry(ExperienceItem experience) {
        this.experience = experience;
    }

    public ExperienceItem getExperience() {
        return experience;
    }
}
