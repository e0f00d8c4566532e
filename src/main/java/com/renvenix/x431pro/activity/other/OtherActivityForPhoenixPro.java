/*
 * Builds a screen of shortcut tiles. onCreate inflates the layout and creates a HomePresenter.
 * initViews then finds five LinearLayout containers and builds five standalone tiles, and
 * initToolPanels places those tiles into two columns and builds three rows of three tool tiles. A
 * click calls a presenter method, opens a PDF through PdfManuals, or passes a numeric id to the
 * ToolRegistry singleton. The fields are the state these methods share, so initViews must run
 * before initToolPanels, which reads what initViews stores.
 */
package com.renvenix.x431pro.activity.other;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.home.HomePresenter;
import app.home.item.HomeItemView;
import app.home.item.ToolItems;
import app.pdf.view.PdfManuals;
import app.tools.launcher.ToolRegistry;
import e.h.x.a.help.HelpConstants;

import java.util.ArrayList;
import java.util.List;

public class OtherActivityForPhoenixPro extends BaseActivity {
    /**
     * Created in onCreate before any tile exists, so it is already set by the time a click handler
     * calls it.
     */
    public HomePresenter presenter;

    /**
     * Columns for the standalone tiles: containerLeft gets the personal and remote diagnosis
     * tiles, and containerMiddle gets the diagnosis, product manual and FAQ tiles.
     */
    public LinearLayout containerLeft;
    public LinearLayout containerMiddle;
    /**
     * One row per group of three tool tiles, filled by ToolItems.addIconItemsToLayout in
     * initToolPanels.
     */
    public LinearLayout toolsTop;
    public LinearLayout toolsMiddle;
    public LinearLayout toolsBottom;

    /**
     * Standalone tiles are built in initViews and attached to a column in initToolPanels, so they
     * stay null until initViews has run.
     */
    public HomeItemView personalItem;
    public HomeItemView remoteDiagItem;
    public HomeItemView diagItem;
    public HomeItemView productManualItem;
    public HomeItemView faqItem;

    /**
     * Tile lists for each tool row; each row's click switch is written against the position of the
     * tiles in its list.
     */
    public List<HomeItemView> topToolItems;
    public List<HomeItemView> middleToolItems;
    public List<HomeItemView> bottomToolItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because findViewById only finds ids in the
        // current content view and returns null otherwise.
        setContentView(R.layout.other_activity_phoenixpro);
        presenter = new HomePresenter(this);
        setTitle(com.zenmeno.core.R.string.other);

        // Order matters: initToolPanels adds the tiles built in initViews to the containers found
        // there, and reversing these calls would hit null fields.
        initDimens();
        initViews();
        initToolPanels();
    }

    public final void initDimens() {
        Resources resources = context.getResources();
        Typeface typeface = Typeface.DEFAULT;
        float topMarginTop = resources.getDimension(R.dimen.home_page_margin_top);
        context.getResources().getDimension(R.dimen.dp_20);
    }

    public final void initViews() {
        // Each cast assumes the id is a LinearLayout in other_activity_phoenixpro; a different
        // view type there throws ClassCastException here.
        containerLeft = (LinearLayout) findViewById(R.id.container_left);
        containerMiddle = (LinearLayout) findViewById(R.id.container_middle);
        toolsTop = (LinearLayout) findViewById(R.id.tools_top);
        toolsMiddle = (LinearLayout) findViewById(R.id.tools_middle);
        toolsBottom = (LinearLayout) findViewById(R.id.tools_bottom);

        // Personal center item
        personalItem = new HomeItemView(this);
        personalItem.initPhoenixProItem(this, 2, false);
        personalItem.setIcon(R.drawable.home_page_personal);
        personalItem.setTitleRes(com.zenmeno.core.R.string.personal_center);
        personalItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPersonalCenter();
            }
        });
        // Only the personal tile gets the gift icon; the other tiles share the same setup without
        // it.
        personalItem.addGiftIcon(context);

        // Remote diagnosis item
        remoteDiagItem = new HomeItemView(this);
        remoteDiagItem.initPhoenixProItem(this, 2, false);
        remoteDiagItem.setIcon(R.drawable.home_page_remote_diag);
        remoteDiagItem.setTitleRes(com.zenmeno.core.R.string.dialog_remotediag_handler_title);
        remoteDiagItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remote diagnosis is handed to the presenter, like the personal center click
                // above.
                presenter.openRemoteDiagnose();
            }
        });

        // Unlike its neighbours, this tile comes from the ToolItems factory, so this file sets no
        // icon, title or click listener for it.
        diagItem = ToolItems.createItem(this, 5, new Object[0]);

        // Product manual item
        productManualItem = new HomeItemView(this);
        productManualItem.initPhoenixProItem(this, 2, false);
        productManualItem.setIcon(R.drawable.home_page_product_manual);
        productManualItem.setTitleRes(R.string.product_manual);
        productManualItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getString runs inside onClick, so the title is read from resources at click
                // time; the FAQ handler below makes the same call with a different first string
                // and title.
                PdfManuals.openPdf(OtherActivityForPhoenixPro.this, "product_manual_",
                        getString(R.string.product_manual));
            }
        });

        // FAQ item
        faqItem = new HomeItemView(this);
        faqItem.initPhoenixProItem(this, 2, false);
        faqItem.setIcon(R.drawable.home_page_frequently_asked_questions);
        faqItem.setTitleRes(R.string.help_common_question_answer);
        faqItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PdfManuals.openPdf(OtherActivityForPhoenixPro.this, HelpConstants.faqPrefix,
                        getString(R.string.help_common_question_answer));
            }
        });
    }

    public void initToolPanels() {
        // Each tile gets its layout before its padded view is added, and tiles join their column
        // in the order of these addView calls.
        personalItem.setLayout(1.0f, 0);
        containerLeft.addView(personalItem.getPaddedView());
        remoteDiagItem.setLayout(1.0f, 0);
        containerLeft.addView(remoteDiagItem.getPaddedView());

        diagItem.setLayout(1.0f, 0);
        containerMiddle.addView(diagItem.getPaddedView());
        productManualItem.setLayout(1.0f, 0);
        containerMiddle.addView(productManualItem.getPaddedView());
        faqItem.setLayout(1.0f, 0);
        containerMiddle.addView(faqItem.getPaddedView());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        topToolItems = new ArrayList<>();
        // Every tool tile goes through the same four steps: initPhoenixProItem, icon, title and
        // layout; only the icon and title differ.
        HomeItemView oscilloscopeItem = new HomeItemView(this);
        oscilloscopeItem.initPhoenixProItem(this, 2, false);
        oscilloscopeItem.setIcon(R.drawable.tools_oscilloscope_normal);
        oscilloscopeItem.setTitleRes(R.string.tool_item_name_oscillograph);
        oscilloscopeItem.setLayout(1.0f, 0);
        topToolItems.add(oscilloscopeItem);

        HomeItemView sensorItem = new HomeItemView(this);
        sensorItem.initPhoenixProItem(this, 2, false);
        sensorItem.setIcon(R.drawable.tools_sensor_normal);
        sensorItem.setTitleRes(R.string.tool_item_name_sensor);
        sensorItem.setLayout(1.0f, 0);
        topToolItems.add(sensorItem);

        HomeItemView tpmsItem = new HomeItemView(this);
        tpmsItem.initPhoenixProItem(this, 2, false);
        tpmsItem.setIcon(R.drawable.home_page_tpms_white);
        tpmsItem.setTitleRes(R.string.tire_pressure_diag);
        tpmsItem.setLayout(1.0f, 0);
        topToolItems.add(tpmsItem);

        // One listener handles the whole row and tells tiles apart by the index it receives.
        ToolItems.addIconItemsToLayout(this, topToolItems, toolsTop, new ToolItems.ItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                // Cases follow the add order above: 0 is oscilloscope, 1 sensor and 2 tire
                // pressure; any other index does nothing.
                switch (index) {
                    case 0:
                        // Each tile maps to its own numeric id for the ToolRegistry singleton, so
                        // moving a tile in the list means moving its case too.
                        ToolRegistry.getInstance().launchTool(context, 262144);
                        break;
                    case 1:
                        ToolRegistry.getInstance().launchTool(context, 2097152);
                        break;
                    case 2:
                        // Tire pressure goes through the presenter instead of ToolRegistry.
                        presenter.openTirePressureTool();
                        break;
                    default:
                        break;
                }
            }
        });

        middleToolItems = new ArrayList<>();
        // The middle row is built the same way as the top row, with its own list and listener.
        HomeItemView multimeterItem = new HomeItemView(this);
        multimeterItem.initPhoenixProItem(this, 2, false);
        multimeterItem.setIcon(R.drawable.tools_multimeter_normal);
        multimeterItem.setTitleRes(R.string.tool_item_name_multimeter);
        multimeterItem.setLayout(1.0f, 0);
        middleToolItems.add(multimeterItem);

        HomeItemView batteryItem = new HomeItemView(this);
        batteryItem.initPhoenixProItem(this, 2, false);
        batteryItem.setIcon(R.drawable.tools_batterycheck_normal);
        batteryItem.setTitleRes(R.string.tool_item_name_battery_detection);
        batteryItem.setLayout(1.0f, 0);
        middleToolItems.add(batteryItem);

        HomeItemView endoscopeItem = new HomeItemView(this);
        endoscopeItem.initPhoenixProItem(this, 2, false);
        endoscopeItem.setIcon(R.drawable.tools_endoscopy_normal);
        endoscopeItem.setTitleRes(R.string.tool_item_name_endoscope);
        endoscopeItem.setLayout(1.0f, 0);
        middleToolItems.add(endoscopeItem);

        ToolItems.addIconItemsToLayout(this, middleToolItems, toolsMiddle, new ToolItems.ItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                // Cases follow this row's add order: 0 is multimeter, 1 battery detection and 2
                // endoscope; other indices return without action.
                switch (index) {
                    case 0:
                        ToolRegistry.getInstance().launchTool(context, 4194304);
                        return;
                    case 1:
                        // Each case passes a different id to ToolRegistry; the ids are distinct
                        // per tile, and the switch is the only place that pairs a tile with its
                        // id.
                        ToolRegistry.getInstance().launchTool(context, 402653184);
                        return;
                    case 2:
                        ToolRegistry.getInstance().launchTool(context, 524288);
                        return;
                    default:
                        return;
                }
            }
        });

        bottomToolItems = new ArrayList<>();
        // The bottom row repeats the pattern with ignition analysis, photograph and browser tiles.
        HomeItemView ignitionItem = new HomeItemView(this);
        ignitionItem.initPhoenixProItem(this, 2, false);
        ignitionItem.setIcon(R.drawable.tools_ignition_normal);
        ignitionItem.setTitleRes(R.string.tool_item_name_ignitionanalysis);
        ignitionItem.setLayout(1.0f, 0);
        bottomToolItems.add(ignitionItem);

        HomeItemView photographItem = new HomeItemView(this);
        photographItem.initPhoenixProItem(this, 2, false);
        photographItem.setIcon(R.drawable.tools_photograph_normal);
        photographItem.setTitleRes(R.string.tool_item_name_photograph);
        photographItem.setLayout(1.0f, 0);
        bottomToolItems.add(photographItem);

        HomeItemView browserItem = new HomeItemView(this);
        browserItem.initPhoenixProItem(this, 2, false);
        browserItem.setIcon(R.drawable.tools_browser_normal);
        browserItem.setTitleRes(R.string.tool_item_name_browser);
        browserItem.setLayout(1.0f, 0);
        bottomToolItems.add(browserItem);

        ToolItems.addIconItemsToLayout(this, bottomToolItems, toolsBottom, new ToolItems.ItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                // Cases follow this row's add order: 0 is ignition analysis, 1 photograph and 2
                // browser; other indices return without action.
                switch (index) {
                    case 0:
                        ToolRegistry.getInstance().launchTool(context, 16777216);
                        return;
                    case 1:
                        ToolRegistry.getInstance().launchTool(context, 1048576);
                        return;
                    case 2:
                        // Like the other rows, adding a fourth tile to bottomToolItems would need
                        // a new case here, or its clicks would fall into default and do nothing.
                        ToolRegistry.getInstance().launchTool(context, 8192);
                        return;
                    default:
                        return;
                }
            }
        });
    }
}
