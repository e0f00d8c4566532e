package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class WalkthroughPreviewView extends android.widget.FrameLayout {

    public interface PreviewListener {
        void onStepIndexChanged(Integer index);

        void onStepSelected(Integer index);

        void onCampaignChanged();

        void onStopRequested();

        void onPreviewRefresh();

        void onSwitchCampaign();

        void onReturnToCampaigns();
    }
}
