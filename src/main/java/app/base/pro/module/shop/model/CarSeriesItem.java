package app.base.pro.module.shop.model;

/**
 * A car series that a merchant may register for.
 */
public class CarSeriesItem {
    private String carSeriesId;
    private String carSeriesName;

    public String getCarSeriesId() {
        return carSeriesId;
    }

    public void setCarSeriesId(String carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    public String getCarSeriesName() {
        return carSeriesName;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }
}
