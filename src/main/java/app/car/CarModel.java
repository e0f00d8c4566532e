package app.car;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * One vehicle software package as the car icon lists show it (table CAR_ICON): the serial number
 * it belongs to, its package id, English and Chinese names, area, installed versions and the
 * folder it is unpacked to. Several screens read the same value under their own getter name;
 * those getters return the one field.
 */
public class CarModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String serialNo;
    private String softPackageId;
    private String parentSoftPackageId;
    private String name;
    public String nameZh;
    private String nameZhAlt;
    private String nameEn;
    private String localName;
    public String displayName;
    public String carSoftName;
    private String spell;
    private String areaId;
    private int areaType;
    private String languageList;
    private String versionNo;
    private String maxVersionNo;
    private String versionList;
    private String vehiclePath;
    private String icon;
    private String iconName;
    private Boolean isDownload = Boolean.FALSE;
    private boolean isFavorites;
    private boolean simulated;
    private boolean checked;
    private boolean selected;
    private boolean allSelected;
    private boolean commonlyUsed;
    private Integer topFlag;
    private Integer hideStatus;
    private Integer order;
    private String title;
    private String sortName;
    private String description;
    private String brandName;
    private String series;
    private String country;
    private String modelCode;
    private String year;
    private String platform;
    private String flag;
    private boolean other;
    private String category;
    private String type;
    private String note;
    private String alias;
    private String autoCode;

    public CarModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    // ---- serial number ----

    public String getSerialNo() {
        return serialNo;
    }

    public String getSerial() {
        return serialNo;
    }

    public String getSerialNum() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    // ---- package id ----

    public String getSoftPackageId() {
        return softPackageId;
    }

    public String getSoftId() {
        return softPackageId;
    }

    public String getSoftCode() {
        return softPackageId;
    }

    public String getCode() {
        return softPackageId;
    }

    public String getCarId() {
        return softPackageId;
    }

    public String getPackageId() {
        return softPackageId;
    }

    public void setSoftPackageId(String softPackageId) {
        this.softPackageId = softPackageId;
    }

    public void setCarId(String carId) {
        this.softPackageId = carId;
    }

    public void setPackageId(String packageId) {
        this.softPackageId = packageId;
    }

    public String getParentSoftPackageId() {
        return parentSoftPackageId;
    }

    public void setParentSoftPackageId(String parentSoftPackageId) {
        this.parentSoftPackageId = parentSoftPackageId;
    }

    // ---- names ----

    public String getName() {
        return name;
    }

    public String getCarName() {
        return name;
    }

    public String getSname() {
        return name;
    }

    public String getSoftName() {
        return carSoftName != null ? carSoftName : name;
    }

    public String getNameEn() {
        return nameEn != null ? nameEn : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCarName(String carName) {
        this.name = carName;
    }

    public void setSoftName(String softName) {
        this.carSoftName = softName;
    }

    public void setCarNameEn(String carNameEn) {
        this.nameEn = carNameEn;
    }

    public String getCarNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public void setCarNameZh(String carNameZh) {
        this.nameZh = carNameZh;
    }

    public void setNameZhAlt(String nameZhAlt) {
        this.nameZhAlt = nameZhAlt;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    /**
     * The name to show: the Chinese name when the UI language is Chinese and one is known, else
     * the local name given for this item, else the English name.
     */
    public String getCarNameZh(Context context) {
        if (isChinese(context)) {
            if (nameZh != null && nameZh.length() > 0) {
                return nameZh;
            }
            if (nameZhAlt != null && nameZhAlt.length() > 0) {
                return nameZhAlt;
            }
        }
        if (localName != null && localName.length() > 0) {
            return localName;
        }
        return name;
    }

    public String getNameZh(Context context) {
        return getCarNameZh(context);
    }

    public String getChineseName(Context context) {
        return getCarNameZh(context);
    }

    public String getLocalizedName(Context context) {
        return getCarNameZh(context);
    }

    public String getLocalName(Context context) {
        return getCarNameZh(context);
    }

    public String getLocalCarName(Context context) {
        return getCarNameZh(context);
    }

    public String getShowName(Context context) {
        return getCarNameZh(context);
    }

    public String getName(Context context) {
        return getCarNameZh(context);
    }

    public String getDisplayName(Context context) {
        if (displayName != null && displayName.length() > 0) {
            return displayName;
        }
        return getCarNameZh(context);
    }

    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBrandName() {
        return brandName != null ? brandName : name;
    }

    public String getBrandName(Context context) {
        return brandName != null ? brandName : getCarNameZh(context);
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /** The name the quick search matches, lower case, without blanks. */
    public String getSpell() {
        if (spell != null) {
            return spell;
        }
        return name == null ? "" : name.replace(" ", "").toLowerCase(Locale.ENGLISH);
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getSortName() {
        return sortName != null ? sortName : getSpell();
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getTitle() {
        return title != null ? title : name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setVersionName(String versionName) {
        this.versionNo = versionName;
    }

    // ---- area ----

    public String getAreaId() {
        return areaId;
    }

    public String getArea() {
        return areaId;
    }

    public String getAreaKey() {
        return areaId;
    }

    public String getAreaType() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getLanguageList() {
        return languageList;
    }

    public String getSoftLanguage() {
        return languageList;
    }

    public void setLanguageList(String languageList) {
        this.languageList = languageList;
    }

    // ---- versions ----

    public String getVersionNo() {
        return versionNo;
    }

    public String getVersion() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getMaxVersion() {
        return maxVersionNo;
    }

    public void setMaxVersionNo(String maxVersionNo) {
        this.maxVersionNo = maxVersionNo;
    }

    public String getVersionList() {
        return versionList;
    }

    public void setVersionList(String versionList) {
        this.versionList = versionList;
    }

    /**
     * Fills the version list from the version folders (V10.20, ...) under the package folder,
     * newest first, comma separated, as the diagnose screens take it. A list already set stays.
     */
    public void loadVersionList() {
        if (versionList != null && versionList.length() > 0 || vehiclePath == null) {
            return;
        }
        File[] dirs = new File(vehiclePath).listFiles();
        if (dirs == null) {
            return;
        }
        List<String> versions = new ArrayList<String>();
        for (File dir : dirs) {
            if (dir.isDirectory() && dir.getName().toUpperCase(Locale.ENGLISH).startsWith("V")) {
                versions.add(dir.getName());
            }
        }
        Collections.sort(versions, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return compareVersions(b, a);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String v : versions) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        versionList = sb.toString();
        if (maxVersionNo == null && !versions.isEmpty()) {
            maxVersionNo = versions.get(0);
        }
    }

    /** A newer version than the installed one is known. */
    public boolean isUpgradeable() {
        if (maxVersionNo == null || maxVersionNo.length() == 0) {
            return false;
        }
        if (versionNo == null || versionNo.length() == 0) {
            return true;
        }
        return compareVersions(maxVersionNo, versionNo) > 0;
    }

    // ---- folder ----

    public String getSoftPath() {
        return vehiclePath;
    }

    public String getFilePath() {
        return vehiclePath;
    }

    public String getPath() {
        return vehiclePath;
    }

    public String getZipPath() {
        return vehiclePath;
    }

    public String getDirPath() {
        return vehiclePath;
    }

    public String getDirName() {
        return vehiclePath;
    }

    public String getGroup() {
        return vehiclePath;
    }

    public void setSoftPath(String vehiclePath) {
        this.vehiclePath = vehiclePath;
    }

    /** The package supports ADAS calibration: its folder holds an ADAS part. */
    public boolean isSupportAdas() {
        if (vehiclePath == null) {
            return false;
        }
        String[] names = new File(vehiclePath).list();
        if (names == null) {
            return false;
        }
        for (String n : names) {
            if (n.toUpperCase(Locale.ENGLISH).contains("ADAS")) {
                return true;
            }
        }
        return false;
    }

    // ---- icon ----

    public String getIcon() {
        return icon != null ? icon : iconName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Picks the icon: the app's drawable named after the package ("icon_" + id, lower case) when
     * there is one, else an ICON.png in the package folder.
     */
    public void initIcon(Context context) {
        if (softPackageId == null) {
            return;
        }
        String res = "icon_" + softPackageId.toLowerCase(Locale.ENGLISH);
        if (context != null && context.getResources().getIdentifier(res, "drawable", context.getPackageName()) != 0) {
            icon = res;
            iconName = res;
            return;
        }
        if (vehiclePath != null) {
            File f = new File(vehiclePath, "ICON.png");
            if (f.exists()) {
                icon = f.getAbsolutePath();
            }
        }
    }

    public void loadIcon(Context context) {
        initIcon(context);
    }

    // ---- state ----

    public boolean isDownloaded() {
        return isDownload != null && isDownload;
    }

    public boolean isInstalled() {
        return isDownloaded();
    }

    public boolean isAvailable() {
        return isDownloaded();
    }

    public void setDownloaded(boolean downloaded) {
        this.isDownload = downloaded;
    }

    public void setInstalled(boolean installed) {
        this.isDownload = installed;
    }

    /** A real package: it has an id and a serial number. */
    public boolean isValid() {
        return softPackageId != null && softPackageId.length() > 0;
    }

    /** Not downloaded to this tablet: only its version page or a hint can open. */
    public boolean isRestricted() {
        return !isDownloaded();
    }

    /** A package the list lets the user pick: a real one, shown. */
    public boolean isSelectable() {
        return isValid() && isVisible();
    }

    public boolean isFavorites() {
        return isFavorites;
    }

    public void setFavorites(boolean favorites) {
        this.isFavorites = favorites;
    }

    public boolean isSimulated() {
        return simulated;
    }

    public void setSimulated(boolean simulated) {
        this.simulated = simulated;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        this.selected = allSelected;
    }

    public void setCommonlyUsed(boolean commonlyUsed) {
        this.commonlyUsed = commonlyUsed;
    }

    public boolean isCommonlyUsed() {
        return commonlyUsed;
    }

    public Integer getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(Integer topFlag) {
        this.topFlag = topFlag;
    }

    /** 1 hides the package from the lists. */
    public Integer getHideStatus() {
        return hideStatus;
    }

    public int getHideFlag() {
        return hideStatus == null ? 0 : hideStatus;
    }

    public void setHideStatus(int hideStatus) {
        this.hideStatus = hideStatus;
    }

    public boolean isVisible() {
        return getHideFlag() != 1;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    // ---- brand data of the merged list entries ----

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean getOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAutoCode() {
        return autoCode != null ? autoCode : softPackageId;
    }

    public void setAutoCode(String autoCode) {
        this.autoCode = autoCode;
    }

    /** One package of one device: the same serial number and package id, whatever else was loaded with it. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CarModel)) {
            return false;
        }
        CarModel other = (CarModel) o;
        return java.util.Objects.equals(serialNo, other.serialNo)
                && java.util.Objects.equals(softPackageId, other.softPackageId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(serialNo, softPackageId);
    }

    private static int compareVersions(String a, String b) {
        String[] pa = a.replaceFirst("^[Vv]", "").split("\\.");
        String[] pb = b.replaceFirst("^[Vv]", "").split("\\.");
        for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
            int c;
            try {
                c = Long.valueOf(pa[i]).compareTo(Long.valueOf(pb[i]));
            } catch (NumberFormatException e) {
                c = pa[i].compareToIgnoreCase(pb[i]);
            }
            if (c != 0) {
                return c;
            }
        }
        return pa.length - pb.length;
    }

    private static boolean isChinese(Context context) {
        Locale locale = context != null
                ? context.getResources().getConfiguration().locale : Locale.getDefault();
        return "zh".equalsIgnoreCase(locale.getLanguage());
    }
}
