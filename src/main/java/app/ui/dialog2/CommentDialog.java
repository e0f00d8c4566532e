/*
 * Builds a rating dialog with selectable tags loaded from a string array and a three-way radio
 * choice, using a submit view from its own layout after hiding the base dialog's bottom buttons.
 * Callers read the state through getSelectedTags and getRadioSelection and attach their own click
 * handler to the view from getSubmitButton.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * 用户评价Dialog
 */
public class CommentDialog extends BaseDialog {
	public TagFlowLayout tagLayout;
	public TagAdapter tagAdapter;

	public String[] tags = null;;
	public View rootView;
	public RadioGroup radioGroup;

	public CommentDialog(Context context) {
		super(context);
		rootView = LayoutInflater.from(context).inflate(R.layout.comment_layout, null);
		tagLayout = (TagFlowLayout) rootView.findViewById(R.id.id_flowlayout);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);
        hideBottomButtons();
		tags = context.getResources().getStringArray(R.array.commtent_tag);
		tagAdapter = new TagAdapter<String>(tags) {//流式布局的适配器

			@Override
			public View getView(FlowLayout parent, int position, String t) {
				TextView tv = (TextView) getLayoutInflater().inflate(R.layout.comment_tag_itme, tagLayout, false);
				tv.setText(t);
				return tv;
			}

		};

		tagLayout.setAdapter(tagAdapter);
		// Preselects the tag at index 0, so the dialog opens with the first tag already chosen.
		tagAdapter.setSelectedList(0);
	}

    /**
     * Joins the chosen tags in the order the layout returns them, separated by commas; choosing
     * "a" and "b" gives "a,b". Returns null, not an empty string, when no tag is chosen.
     */
    public String getSelectedTags(){
		String tempString = "";
        if (tagLayout.getSelectedList().size() > 0) {
            for (Integer i : tagLayout.getSelectedList()) {
                tempString += tags[i] + ",";
            }
			StringBuffer temp = new StringBuffer(tempString);
			// Drops the comma appended after the last tag.
			temp.deleteCharAt(tempString.length() - 1);
			return temp.toString();
        }
        return null;
    }

	public View getSubmitButton(){
		return rootView.findViewById(R.id.submit);
	}

	@Override
	public View createCustomView() {
		return rootView;
	}

	/**
	 * Maps the first radio to 1 and the second to 2; any other id, including the -1 reported when
	 * nothing is checked, gives 3.
	 */
	public int getRadioSelection() {
		int radioID = radioGroup.getCheckedRadioButtonId();
        if (radioID == R.id.radio_1) {
            return 1;
        } else if (radioID == R.id.radio_2) {
            return 2;
        } else {
            return 3;
        }
	}
}
