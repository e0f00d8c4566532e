/*
 * Builds the icon grid for the repair-information screen, choosing which tiles appear from product
 * flags, build flags and feature switches, and sizing the grid for the current window. loadIcons
 * assembles the list in a fixed order. Immobilizer products get two tiles and an early return.
 * Every other product gets an optional pair of repair-database tiles, then product-specific
 * factory tiles, then report, full-product, repair-data and workshop tiles. Hand-built IconItems
 * carry their own click listeners that open a page, a web activity or a launcher, while factory
 * tiles get their behaviour from IconItemFactory by numeric id. getGridSizes reads the iconItems
 * and window state held by the base class.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseIconsFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.home.item.HomeItemView;
import app.shared.framework.ui.ToastHelper;
import app.shared.pro.control.PageNavigator;
import app.shared.pro.control.account.permission.PermissionManager;
import app.shared.pro.control.config.service.ServiceConfig;
import app.shared.pro.feature.repairdata.RepairDataSupport;
import app.shared.pro.feature.repairdb.launcher.RepairDbLauncher;
import app.shared.pro.feature.report.ReportSupport;
import app.shared.pro.stats.StatsRecorder;
import app.shared.pro.util.ProductUtils;
import app.shared.pro.widget.IconItem;
import app.shared.pro.widget.IconItemFactory;

import java.util.ArrayList;
import java.util.List;

public class RepairInfoNewActivityFragment extends BaseIconsFragment {
   @Override
   public List<HomeItemView> loadIcons() {
      List<HomeItemView> items = new ArrayList();
      IconItem things;
      int foursreportcenter;
      // Immobilizer products on an immobilizer build get only these two tiles, because the return
      // at the end of this branch skips every tile below.
      if(ProductUtils.isImmoProduct() && GDApplication.isImmoBuild()) {
         IconItem immoSkills = new IconItem(this.getActivity());
         immoSkills.setIcon(R.drawable.immo_skills);
         immoSkills.setTitle(R.string.immo_skill);
         immoSkills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The target is opened by passing the localized title text, not an id, so it
               // follows the same string resource used as the tile title.
               PageNavigator.getInstance().openByTitle(RepairInfoNewActivityFragment.this.mContext.getString(R.string.immo_skill));
            }
         });
         items.add(immoSkills);
         things = new IconItem(this.getActivity());
         things.setIcon(R.drawable.immo_vedio);
         things.setTitle(R.string.immo_vedio);
         things.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               NormalWebActivity.startWithHome((Activity) RepairInfoNewActivityFragment.this.mContext, "http://video.example?forward=antiTheft&app=antiTheft", RepairInfoNewActivityFragment.this.mContext.getString(R.string.immo_vedio), false);
               // Usage is recorded after the web page is launched, keyed by the product's stats
               // key.
               StatsRecorder.getInstance().record(ProductUtils.getStatsKey(RepairInfoNewActivityFragment.this.mContext), "防盗视频");
            }
         });
         items.add(things);
         return items;
      } else if(!ProductUtils.isSimplifiedProduct(this.mContext) && !ProductUtils.isOverseasProduct(this.mContext) && !ProductUtils.isLiteProduct(this.mContext)) {
         things = new IconItem(this.getActivity());
         things.setIcon(com.zenmeno.core.R.drawable.vw8848_icon);
         things.setTitle(R.string.s_8848_database);
         things.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               StatsRecorder.getInstance().record(ProductUtils.getStatsKey(RepairInfoNewActivityFragment.this.mContext), "8848资料库(新版)");
               // This tile and the query tile differ only in the second argument passed to open: 1
               // here and 2 for the query tile.
               RepairDbLauncher.with(RepairInfoNewActivityFragment.this.getActivity()).open(true, 1, 2);
            }
         });
         items.add(things);
         things = new IconItem(this.getActivity());
         things.setIcon(R.drawable.cy_query_and_renew);
         things.setTitle(R.string.cy_query_and_renew);
         things.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Users who fail the permission check get a toast instead of the launcher.
               if(PermissionManager.getInstance().isUnsupported(RepairInfoNewActivityFragment.this.mContext)) {
                  ToastHelper.show(RepairInfoNewActivityFragment.this.mContext, R.string.unsuppport_authority);
               } else {
                  RepairDbLauncher.with(RepairInfoNewActivityFragment.this.getActivity()).open(true, 2, 2);
               }

            }
         });
         items.add(things);
      }

      // Each product tier adds its own factory tiles and picks foursreportcenter, the id added
      // right after this chain. For example, a report product adds 40, 41 and then 48, a basic
      // product adds only 35, and an unmatched product also adds 35. Branches are tested in order,
      // so a product matching several flags takes the first one.
      if(ProductUtils.isReportProduct(this.mContext)) {
         items.add(IconItemFactory.create(this.getActivity(), 40, new Object[0]));
         items.add(IconItemFactory.create(this.getActivity(), 41, new Object[0]));
         foursreportcenter = 48;
      } else if(ProductUtils.isBasicProduct(this.mContext)) {
         foursreportcenter = 35;
      } else if(ProductUtils.isExtendedProduct(this.mContext)) {
         items.add(IconItemFactory.create(this.getActivity(), 35, new Object[0]));
         items.add(IconItemFactory.create(this.getActivity(), 50, new Object[0]));
         foursreportcenter = 48;
      } else if(ProductUtils.isAdvancedProduct(this.mContext)) {
         items.add(IconItemFactory.create(this.getActivity(), 49, new Object[0]));
         items.add(IconItemFactory.create(this.getActivity(), 41, new Object[0]));
         items.add(IconItemFactory.create(this.getActivity(), 48, new Object[0]));
         foursreportcenter = 35;
      } else {
         foursreportcenter = 35;
      }

      items.add(IconItemFactory.create(this.getActivity(), foursreportcenter, new Object[0]));
      // Appended for any tier whenever report support is on, after the tier-specific tiles.
      if(ReportSupport.isSupported(this.mContext)) {
         items.add(IconItemFactory.create(this.getActivity(), 36, new Object[0]));
      }

      // Tile 5 needs a full product on a build that is neither demo nor trial, and restricted
      // products never get it.
      if(ProductUtils.isFullProduct(this.mContext) && !GDApplication.isDemoBuild() && !GDApplication.isTrialBuild() && !ProductUtils.isRestrictedProduct(this.mContext)) {
         items.add(IconItemFactory.create(this.getActivity(), 5, new Object[0]));
      }

      // Ids 37 and 71 are added together or not at all.
      if(RepairDataSupport.isAvailable()) {
         items.add(IconItemFactory.create(this.getActivity(), 37, new Object[0]));
         items.add(IconItemFactory.create(this.getActivity(), 71, new Object[0]));
      }

      if(ServiceConfig.isFixEnabled()) {
         IconItem x431Fix = new IconItem(this.getActivity());
         x431Fix.setIcon(com.zenmeno.core.R.drawable.newui_euro_workshop);
         x431Fix.setTitle(R.string.x431_fix);
         // Among the hand-built tiles here, only this one is marked highlighted.
         x431Fix.setHighlighted(true);
         x431Fix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Bundle bundle = new Bundle();
               // The device serial number is passed to the next activity under the key sn.
               bundle.putString("sn", ProductUtils.getSerialNo(RepairInfoNewActivityFragment.this.mContext));
               InfoHaynesActivity.startHaynes(RepairInfoNewActivityFragment.this.getActivity(), bundle);
            }
         });
         items.add(x431Fix);
      }

      return items;
   }

   @Override
   public int[] getGridSizes() {
      // Compact screens get one fixed array regardless of window mode or icon count.
      if(GDApplication.isCompactScreen()) {
         return new int[]{5, 2, 3, 2};
      } else {
         // Outside multi-window, or while iconItems is null, the default {3, 5, 5, 4} applies. In
         // multi-window the array depends on the icon count band (under 7, 7 to 9, 10 to 12, 13 or
         // more) and on a windowPercent of 33, 50 or 67, with any other percent using the default.
         // For example, 8 icons give {3, 3, 5, 4} at any percent, and 11 icons at 33 give {4, 3,
         // 5, 4}.
         return this.isMultiWindow && this.iconItems != null?(this.iconItems.size() < 7?(this.windowPercent == 33?new int[]{3, 2, 5, 4}:(this.windowPercent == 50?new int[]{3, 3, 5, 4}:(this.windowPercent == 67?new int[]{3, 4, 5, 4}:new int[]{3, 5, 5, 4}))):(this.iconItems.size() < 10?new int[]{3, 3, 5, 4}:(this.iconItems.size() < 13?(this.windowPercent == 33?new int[]{4, 3, 5, 4}:(this.windowPercent == 50?new int[]{3, 4, 5, 4}:(this.windowPercent == 67?new int[]{3, 5, 5, 4}:new int[]{3, 5, 5, 4}))):(this.windowPercent == 33?new int[]{4, 4, 5, 4}:new int[]{3, 5, 5, 4})))):new int[]{3, 5, 5, 4};
      }
   }

   @Override
   public void initViews() {
      super.initViews();
      this.setTitle(R.string.home_maintance_text);
   }
}
