/*
 * Maps an integer colour temperature to an adjusted integer through a piecewise formula. Inputs
 * below 15300 fall into bands that are 500 wide; the band below 6500 is open-ended downward and
 * the last band, from 15000, is only 300 wide. Each band adds a fixed offset plus a small linear
 * term that is zero at the band's lower bound, so the output jumps at every boundary. Inputs of
 * 15300 or more are returned unchanged.
 */
package app.util5;

public class ColorTemperatureMapper {
    /**
     * Each branch computes (t - lo) * k / lo + t + offset in double, and the int cast truncates
     * toward zero. For example, t = 7200 gives 200 * 27 / 7000 ≈ 0.77 plus 7350, which returns
     * 7350.
     */
    public static int convertTemperature(int temperature){

        // 对应区间，对应分段区间
        if (temperature < 6500){
            // Every input below 6500 lands here, including zero and negatives. For t = 0 the
            // result is -6 + 100 = 94.
            return (int)(((double)temperature - 6000)*6.0/6000+(temperature+100));
        }else if (temperature < 7000){
            // The negative slope makes the term negative inside this band. For t = 6999 it is
            // about -3.15, giving 7095, while t = 7000 jumps to 7150.
            return (int)(((double)temperature - 6500)*(-41.0)/6500+(temperature+100));
        }else if (temperature < 7500){
            return (int)(((double)temperature - 7000)*(27.0)/7000+(temperature+150));
        }else if (temperature < 8000){
            return (int)(((double)temperature - 7500)*(-15.0)/7500+(temperature+50));
        }else if (temperature < 8500){
            return (int)(((double)temperature - 8000)*1.0/8000+(temperature+100));
        }else if (temperature < 9000){
            return (int)(((double)temperature - 8500)*(28.0)/8500+(temperature+120));
        }else if (temperature < 9500){
            return (int)(((double)temperature - 9000)*(37.0)/9000+(temperature+80));
        }else if (temperature < 10000){
            return (int)(((double)temperature - 9500)*(-30.0)/9500+(temperature+80));
        }else if (temperature < 10500){
            return (int)(((double)temperature - 10000)*(28.0)/10000+(temperature+100));
        }else if (temperature < 11000){
            return (int)(((double)temperature - 10500)*(29.0)/10500+(temperature+120));
        }else if (temperature < 11500){
            return (int)(((double)temperature - 11000)*(3.0)/11000+(temperature+100));
        }else if (temperature < 12000){
            return (int)(((double)temperature - 11500)*(9.0)/11500+(temperature+130));
        }else if (temperature < 12500){
            return (int)(((double)temperature - 12000)*(-20.0)/12000+(temperature+150));
        }else if (temperature < 13000){
            return (int)(((double)temperature - 12500)*(53.0)/12500+(temperature+150));
        }else if (temperature < 13500){
            return (int)(((double)temperature - 13000)*(14.0)/13000+(temperature+180));
        }else if (temperature < 14000){
            return (int)(((double)temperature - 13500)*(18.0)/13500+(temperature+200));
        }else if (temperature < 14500){
            return (int)(((double)temperature - 14000)*(14.0)/14000+(temperature+250));
        }else if (temperature < 15000){
            return (int)(((double)temperature - 14500)*(52.0)/14500+(temperature+300));
        }else if (temperature < 15300){
            // For t = 15299 the result is 1.34 + 15649, which returns 15650.
            return (int)(((double)temperature - 15000)*(67.0)/15000+(temperature+350));
        }


        // This fallthrough is reached only for t ≥ 15300, so 15300 maps to 15300.
        return temperature;
    }


}
