/*
 * Connects the seventeen view fields of an InstallerFragment to views in an inflated layout, and
 * clears them again. bind looks up each view by resource id in source through the Finder, casts it
 * to the field's type and stores it on the target. unbind sets the same fields to null so the
 * fragment no longer holds the views. bind must run before the fragment touches any of these
 * fields, and a view missing from the layout makes findRequiredView throw instead of leaving a
 * field null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class InstallerFragment$$ViewBinder<T extends InstallerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fetches the view with the id, then castView
   * converts it to the field's declared type. The quoted text only names the field in the error
   * raised when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.installer_be_careful, "field 'installerBeCareful'");
    target.installerBeCareful = finder.castView(view, R.id.installer_be_careful, "field 'installerBeCareful'");
    view = finder.findRequiredView(source, R.id.installer_be_careful_tip, "field 'installerBeCarefulTip'");
    target.installerBeCarefulTip = finder.castView(view, R.id.installer_be_careful_tip, "field 'installerBeCarefulTip'");
    view = finder.findRequiredView(source, R.id.installer_valid, "field 'installerValid'");
    target.installerValid = finder.castView(view, R.id.installer_valid, "field 'installerValid'");
    view = finder.findRequiredView(source, R.id.installer_app_version, "field 'installerAppVersion'");
    target.installerAppVersion = finder.castView(view, R.id.installer_app_version, "field 'installerAppVersion'");
    view = finder.findRequiredView(source, R.id.installer_app_size, "field 'installerAppSize'");
    target.installerAppSize = finder.castView(view, R.id.installer_app_size, "field 'installerAppSize'");
    view = finder.findRequiredView(source, R.id.installer_app_still_install, "field 'installerAppStillInstall'");
    target.installerAppStillInstall = finder.castView(view, R.id.installer_app_still_install, "field 'installerAppStillInstall'");
    view = finder.findRequiredView(source, R.id.installer_recommend, "field 'installerRecommend'");
    target.installerRecommend = finder.castView(view, R.id.installer_recommend, "field 'installerRecommend'");
    view = finder.findRequiredView(source, R.id.installer_scrollview, "field 'installerScrollview'");
    target.installerScrollview = finder.castView(view, R.id.installer_scrollview, "field 'installerScrollview'");
    // The scanner_* views are required as well, so any layout bound this way must include them
    // alongside the installer_* views.
    view = finder.findRequiredView(source, R.id.scanner_app_icon, "field 'scannerAppIcon'");
    target.scannerAppIcon = finder.castView(view, R.id.scanner_app_icon, "field 'scannerAppIcon'");
    view = finder.findRequiredView(source, R.id.scanner_app_front, "field 'scannerAppFront'");
    target.scannerAppFront = finder.castView(view, R.id.scanner_app_front, "field 'scannerAppFront'");
    view = finder.findRequiredView(source, R.id.scanner_app_info, "field 'scannerAppInfo'");
    target.scannerAppInfo = finder.castView(view, R.id.scanner_app_info, "field 'scannerAppInfo'");
    view = finder.findRequiredView(source, R.id.scanner_app_name, "field 'scannerAppName'");
    target.scannerAppName = finder.castView(view, R.id.scanner_app_name, "field 'scannerAppName'");
    view = finder.findRequiredView(source, R.id.installer_contents, "field 'installerContents'");
    target.installerContents = finder.castView(view, R.id.installer_contents, "field 'installerContents'");
    view = finder.findRequiredView(source, R.id.installer_scanner_layout, "field 'installerScannerLayout'");
    target.installerScannerLayout = finder.castView(view, R.id.installer_scanner_layout, "field 'installerScannerLayout'");
    view = finder.findRequiredView(source, R.id.scanner_text, "field 'scannerText'");
    target.scannerText = finder.castView(view, R.id.scanner_text, "field 'scannerText'");
    view = finder.findRequiredView(source, R.id.installer_app_download, "field 'installerAppDownload'");
    target.installerAppDownload = finder.castView(view, R.id.installer_app_download, "field 'installerAppDownload'");
    view = finder.findRequiredView(source, R.id.installer_app_install, "field 'installerAppInstall'");
    target.installerAppInstall = finder.castView(view, R.id.installer_app_install, "field 'installerAppInstall'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order. After this runs, any use of these
   * fields by the fragment meets null.
   */
  @Override public void unbind(T target) {
    target.installerBeCareful = null;
    target.installerBeCarefulTip = null;
    target.installerValid = null;
    target.installerAppVersion = null;
    target.installerAppSize = null;
    target.installerAppStillInstall = null;
    target.installerRecommend = null;
    target.installerScrollview = null;
    target.scannerAppIcon = null;
    target.scannerAppFront = null;
    target.scannerAppInfo = null;
    target.scannerAppName = null;
    target.installerContents = null;
    target.installerScannerLayout = null;
    target.scannerText = null;
    target.installerAppDownload = null;
    target.installerAppInstall = null;
  }
}
