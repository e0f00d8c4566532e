/*
 * Resources subclass whose color, color-state-list, drawable, string, text and typed-array lookups
 * are redirected to the static skinResources by matching the entry name of the given id. When
 * skinResources is null or a lookup throws, each override returns the superclass's own value, so
 * callers always get some result. getSkinIdentifier turns a host id into a skin id.
 */
package app.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import config.AppConstants;

/**
 * 皮肤资源工具类,通过资源名字来获取皮肤中的资源，也就是只要让资源名字一样
 */
public class SkinResources extends Resources {

	public static final String className = SkinResources.class.getCanonicalName();

	/**
	 * The loaded skin's resources; null means no skin, and isNotLoaded reports exactly that.
	 */
	public static Resources skinResources;

	/**
	 * Path on external storage built from AppConstants.folderName, ending in a slash.
	 */
	public static final String skinDirectory = Environment.getExternalStorageDirectory()+"/renvenix/resource/"
			+ AppConstants.folderName + "/";

	protected SkinResources() {
		super(null);
	}

	public static SkinResources instance;

	
	/**
	 * 获取
	 * 
	 * @return
	 */
	public static SkinResources getInstance() {
		// Returns the public static field as it stands, which is null until something assigns it.
		return instance;
	}

	/**
	 * 根据属性值的ID来获取属性值
	 * 
	 * @param context
	 * @param attrs
	 * @param index
	 * @return
	 * @throws Exception
	 */
	public static String getAttributeString(Context context, AttributeSet attrs, int index) throws Exception {

		// 获取原来的ID
		int id = attrs.getAttributeResourceValue(index, 0);
		// The entry name from the context's resources is the key, so the skin must define a string
		// of the same name; skinResources must already be set.
		String resourceEntryName = context.getResources().getResourceEntryName(id);

		int skinId = skinResources.getIdentifier(resourceEntryName, ResourceType.string.name(),
				skinResources.getResourcePackageName(R.animator.animator_slide_in_from_bottom));
		return 	skinResources.getString(skinId);
	}

	/**
	 * 返回原资源ID对应资源的类型
	 * 
	 * @param resources
	 * @param id
	 * @return
	 */
	public static String resourceTypeOf(Resources resources, int id) {
		return resources.getResourceTypeName(id);
	}

	/**
	 * 返回皮肤的资源
	 * 
	 * @return
	 */
	public static Resources getSkinResources() {
		return skinResources;
	}

	/**
	 * 是否还没有加载皮肤的包
	 * 
	 * @return
	 */
	public static boolean isNotLoaded() {
		return skinResources == null;
	}

	/**
	 * 获取皮肤资源中，原资源ID对应的资源ID
	 * 
	 * @param id
	 * @param defPackage
	 * @return
	 * @throws Exception
	 */
	public int getSkinIdentifier(int id, String defPackage) throws Exception {

		// 原来的资源Name
		String resourceEntryName = getResourceEntryName(id);
		// The defPackage argument goes in the type position of getIdentifier, and the package name
		// is read from skinResources for a fixed resource id, which must exist in the skin too.
		// Example: a host id named title_bg looked up as color becomes getIdentifier("title_bg",
		// "color", skinPackage); a missing name gives 0, the caller's skin lookup then throws, and
		// it falls back.
		return skinResources.getIdentifier(resourceEntryName, defPackage,
				skinResources.getResourcePackageName(R.animator.animator_slide_in_from_bottom));
	}

	
	
	@Override
	public int getColor(int id) throws NotFoundException {
		if (skinResources == null) {
			return super.getColor(id);
		}
		try {
			// Any failure, including a name absent from the skin, returns the host color instead.
			int identifier = getSkinIdentifier(id, ResourceType.color.name());
			return skinResources.getColor(identifier);
		} catch (Exception e) {
			return super.getColor(id);
		}
	}

	@Override
	public ColorStateList getColorStateList(int id) throws NotFoundException {
		if (skinResources == null) {
			return super.getColorStateList(id);
		}
		try {
			int identifier = getSkinIdentifier(id, ResourceType.color.name());
			return skinResources.getColorStateList(identifier);
		} catch (Exception e) {
			return super.getColorStateList(id);
		}

	}

	@Override
	public Drawable getDrawable(int id) throws NotFoundException {
		if (skinResources == null) {
			return super.getDrawable(id);
		}
		try {
			int identifier = getSkinIdentifier(id, ResourceType.drawable.name());
			return skinResources.getDrawable(identifier);
		} catch (Exception e) {
			return super.getDrawable(id);
		}
	}


	@Override
	public String getString(int id, Object... formatArgs) {
		if (skinResources == null) {
			return super.getString(id, formatArgs);
		}
		try {
			int identifier = getSkinIdentifier(id, ResourceType.string.name());
			return skinResources.getString(identifier, formatArgs);
		} catch (Exception e) {
			return super.getString(id, formatArgs);
		}
	}

	@Override
	public String[] getStringArray(int id) {
		if (skinResources == null) {
			return super.getStringArray(id);
		}
		try {
			// The array is read from the host through super.obtainTypedArray, not the skinned
			// override, and each element id then goes through getString so entries are swapped one
			// by one; if anything in this block throws, the whole host array is returned.
			TypedArray typedArray = super.obtainTypedArray(id);
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < typedArray.length(); i++) {
				int resourceId = typedArray.getResourceId(i, 0);
				list.add(getString(resourceId));
			}
			typedArray.recycle();
			return list.toArray(new String[list.size()]);
		} catch (Exception e) {
			return super.getStringArray(id);
		}
	}

	@Override
	public CharSequence getText(int id) {
		if (skinResources == null) {
			return super.getText(id);
		}
		try {
			int identifier = getSkinIdentifier(id, ResourceType.string.name());
			return skinResources.getText(identifier);
		} catch (Exception e) {
			return super.getText(id);
		}
	}

	@Override
	public CharSequence getText(int id, CharSequence def) {
		if (skinResources == null) {
			return super.getText(id, def);
		}
		try {
			int identifier = getSkinIdentifier(id, ResourceType.string.name());
			return skinResources.getText(identifier, def);
		} catch (Exception e) {
		}
		return super.getText(id, def);
	}

	@Override
	public TypedArray obtainTypedArray(int id) throws NotFoundException {
		if (skinResources == null) {
			return super.obtainTypedArray(id);
		}
		try {
			// The returned TypedArray belongs to the skin's Resources, so its element ids refer to
			// the skin package.
			int identifier = getSkinIdentifier(id, ResourceType.array.name());
			return skinResources.obtainTypedArray(identifier);
		} catch (Exception e) {
		}
		return super.obtainTypedArray(id);
	}

	/**
	 * Constant names serve as the type strings passed to getIdentifier, so they must match
	 * resource type names exactly.
	 */
	public enum ResourceType {
        string, array, drawable, color;
    }
	
}
