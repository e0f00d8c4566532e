package app.home.item.area;

/**
 * One country, province or city of the area lists: its name and the letter (A-Z, or "#") of the
 * list section it sorts under.
 */
public class AreaInfo {
    public String name;
    public String sortLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
