/*
 * Turns a JSON array of vehicle records into plate entries and serves them to an AdapterView such
 * as a grid. The constructor parses each element into a PlateInfo with plate number, VIN and fuel
 * type, and the list does not change after that. getView binds an entry by position into a
 * recycled or newly inflated item layout, keeping a ViewHolder in the view's tag so each row view
 * looks up its children once.
 */
package app.diag.socket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarSelectAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries nothing
     * from one item to the next.
     */
    private ViewHolder holder;
    private List<PlateInfo> plateList;
    private LayoutInflater inflater;
    private Context context;

    public CarSelectAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        plateList = new ArrayList<PlateInfo>();
        // A null array gives an empty adapter whose getCount returns 0.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Elements are parsed one at a time: an element that is not an object, or that
                // lacks one of the three keys, throws, is logged and skipped. With three elements
                // where the second has no VIN, the list holds two entries, at positions 0 and 1.
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    PlateInfo plateInfo = this.new PlateInfo();
                    plateInfo.setLicensePlate(object.getString("LicensePlateNumber"));
                    plateInfo.setVin(object.getString("VIN"));
                    plateInfo.setFuelType(object.getString("FuelType"));

                    plateList.add(plateInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cached views of one grid item
     */
    private final class ViewHolder {
        RelativeLayout iconBg;
        TextView plateText, vinText, fuelText;
    }

    /**
     * Return total number of items
     */
    @Override
    public int getCount() {
        if (plateList != null) {
            return this.plateList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0 to getCount()-1 throw IndexOutOfBoundsException.
        return plateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, which stays consistent because the list never changes
        // after construction.
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // With no recycled view, the layout is inflated and its children looked up once; the
        // holder is stored as the tag so later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.htt_select_item, null);
            holder.iconBg = (RelativeLayout) convertView.findViewById(R.id.view_car_icon_bg);
            holder.plateText = (TextView) convertView.findViewById(R.id.tv_plate);
            holder.vinText = (TextView) convertView.findViewById(R.id.tv_vin_info);
            holder.fuelText = (TextView) convertView.findViewById(R.id.tv_fuel_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three texts are set on every bind, so a reused row shows nothing left over from its
        // earlier position.
        PlateInfo plateInfo = (PlateInfo) getItem(pos);
        holder.plateText.setText(plateInfo.getLicensePlate());
        holder.vinText.setText(plateInfo.getVin());
        holder.fuelText.setText(plateInfo.getFuelType());

        return convertView;
    }

    /**
     * Data wrapper class
     */
    private class PlateInfo {

        private String licensePlate;// License plate
        private String fuelType;//Fuel type
        private String vin;

        public String getFuelType() {
            return fuelType;
        }

        public void setFuelType(String fuelType) {
            this.fuelType = fuelType;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public void setLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }
}
