package com.norretec.darkanalogfree;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.norretec.darkanalogfree.ui.CompColor;
import com.norretec.darkanalogfree.ui.CompReloj;
import com.norretec.darkanalogfree.ui.CompRelojView;

public class ActivityConfigCompanion extends Activity implements ResultCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private String peerId;
    private GoogleApiClient apiClient;
    /**
     * Swatch ids 1 to 8, matching CompColor.getSwatch and the 1-based ids ColorPalette stores;
     * loops walk these to check one swatch and clear the rest.
     */
    byte[] colorIds = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * True from API 21, which selects the elevated swatch styling and the platform ActionBar.
     */
    private static final boolean hasLollipop =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * True only on API 18 exactly; then the preview is a CompRelojView and watchFace stays null,
     * otherwise watchFaceView stays null.
     */
    static final boolean isJellyBeanMr2 =
            Build.VERSION.SDK_INT == 18;
    private CompReloj watchFace;
    CompRelojView watchFaceView;

    /**
     * Checks the swatch for the color stored under key, or defaultId when dataMap is null or lacks
     * the key, unchecks the others and makes that id the shared ColorPalette selection; a stored
     * byte of 4 checks swatch 4 and clears 1–3 and 5–8.
     */
    private void applyColorChoice(int row_id_color, int txtcolor, final String key,
                                    DataMap dataMap, byte defaultId) {
        byte selectedColor = defaultId;

        if (dataMap != null) {
            selectedColor = dataMap.getByte(key, defaultId);
        }

        CompColor compColor = ((CompColor) findViewById(row_id_color));

        for (final byte colorId : colorIds) {
            if (colorId == selectedColor) {
                compColor.getSwatch(selectedColor).setChecked(true);
            } else {
                compColor.getSwatch(colorId).setChecked(false);
            }
        }

        ColorPalette.setSelectedColor(selectedColor);
        compColor.setTextView(txtcolor);

        // The preview accent is repainted only when a stored config arrived; with null the preview
        // keeps its current paints.
        if (dataMap != null) {
            if (isJellyBeanMr2) {
                watchFaceView.applyAccentColor();
            } else {
                CompReloj.applyAccentColor();
            }
        }

    }

    /**
     * Same as applyColorChoice for API 21+, and also sets the chosen swatch to elevation 0 while
     * raising every other one to dimen_12. Lollipop is never API 18, so the static CompReloj
     * preview is the one updated.
     */
    @TargetApi(21)
    private void applyColorChoiceElevated(int row_id_color, int txtcolor, final String key,
                                  DataMap dataMap, byte defaultId) {
        byte selectedColor = defaultId;

        if (dataMap != null) {
            selectedColor = dataMap.getByte(key, defaultId);
        }

        CompColor compColor = ((CompColor) findViewById(row_id_color));

        for (final byte colorId : colorIds) {

            if (colorId == selectedColor) {
                compColor.getSwatch(selectedColor).setChecked(true);
                compColor.getSwatch(selectedColor).setElevation(0);
            } else {
                compColor.getSwatch(colorId).setChecked(false);
                compColor.getSwatch(colorId).setElevation(getResources().getDimension(R.dimen.dimen_12));
            }
        }

        ColorPalette.setSelectedColor(selectedColor);
        compColor.setTextView(txtcolor);

        if (dataMap != null) {
            CompReloj.applyAccentColor();
        }

    }

    /**
     * Called with null from onCreate to show defaults at once, and again with the watch's DataMap
     * (or null) once the data item lookup returns. Each call binds the row's click listener,
     * replacing the previous one, then makes the preview visible.
     */
    private void applyConfigMessage(DataMap dataMap) {

        if (hasLollipop) {
            applyColorChoiceElevated(R.id.rad_aguja, R.string.conf_color_aguja,
                    ConfigConstants.KEY_COLOR_DETALLES, dataMap, ColorPalette.getSelectedColor());
            bindColorViewElevated(R.id.rad_aguja);
        } else {
            applyColorChoice(R.id.rad_aguja, R.string.conf_color_aguja,
                    ConfigConstants.KEY_COLOR_DETALLES, dataMap, ColorPalette.getSelectedColor());
            bindColorView(R.id.rad_aguja);
        }

        if (isJellyBeanMr2) {
            watchFaceView.setVisibility(View.VISIBLE);
        } else {
            watchFace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serializes a one-entry DataMap and sends it as a message to peerId at ConfigConstants.PATH,
     * returning without waiting for the send to finish.
     */
    final void sendColorConfig(final String colorKey, final byte colorId) {
        final DataMap dataMap = new DataMap();
        dataMap.putByte(colorKey, colorId);
        byte[] rawData = dataMap.toByteArray();

        Wearable.MessageApi.sendMessage(apiClient,
                peerId,
                ConfigConstants.PATH,
                rawData);
    }

    /**
     * Home-as-up makes the up arrow arrive in onOptionsItemSelected as android.R.id.home.
     */
    @TargetApi(21)
    private void setupActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(getResources().getDimension(R.dimen.dimen_12));
        }
    }

    /**
     * Pre-API-21 path: styles mi_toolbar, if present, and routes its navigation tap to
     * ToolbarBackListener.
     */
    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.mi_toolbar);

        if (toolbar != null) {
            // Obtener /el texto que describe el botón Navegar
            toolbar.getNavigationContentDescription();

            toolbar.addStatesFromChildren();

            // Establecer el título
            toolbar.setTitle(getResources().getString(R.string.app_name));

            // Establecer color al texto
            toolbar.setTitleTextColor(getResources().getColor(R.color.mt_white));

            // Establecer el botón de Navegación
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_mtrl_am_alpha));

            // Establecer el OnClickListener
            toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Both widget classes are looked up under widget_reloj, so the layout must supply the type
        // matching the API level or the cast fails.
        if (isJellyBeanMr2) {
            watchFaceView = (CompRelojView) findViewById(R.id.widget_reloj);
        } else {
            watchFace = (CompReloj) findViewById(R.id.widget_reloj);
        }

        if (isJellyBeanMr2) {
            watchFaceView.setVisibility(View.INVISIBLE);
        } else {
            watchFace.setVisibility(View.INVISIBLE);
        }

        if (hasLollipop) {
            setupActionBar();
        } else {
            setupToolbar();
        }

        // Null when the intent lacks this extra; onConnected then shows the no-device dialog
        // instead of querying.
        peerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");

        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .build();

        // Shows the default selection before the client connects; a null map repaints no accent.
        applyConfigMessage(null);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retValue;

        // Only the up/home item is handled here; everything else goes to the framework.
        switch (item.getItemId()) {
            case android.R.id.home: {
                disconnectAndFinish();
                retValue = true;
                break;
            }
            default: {
                retValue = super.onOptionsItemSelected(item);
                break;
            }
        }

        return retValue;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop, so the client is connected only while the activity
        // is visible.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                apiClient.disconnect();
            }
        }
        super.onStop();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        if (peerId != null) {
            final Uri uri =
                    new Uri.Builder()
                            .scheme("wear")
                            .path(ConfigConstants.PATH)
                            .authority(peerId)
                            .build();

            Wearable.DataApi.getDataItem(apiClient, uri).setResultCallback(this);
        } else {
            showNoDeviceDialog();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onResult(Result result) {
        // The only request registered with this callback is getDataItem, so the result is a
        // DataItemResult.
        handleDataResult((DataApi.DataItemResult) result);
    }

    public void handleDataResult(DataApi.DataItemResult result) {
        // A failed lookup or an absent item falls back to the default selection, which still
        // reveals the preview.
        if (result.getStatus().isSuccess() && result.getDataItem() != null) {
            final DataMapItem dataMapItem =
                    DataMapItem.fromDataItem(result.getDataItem());

            applyConfigMessage(dataMapItem.getDataMap());

        } else {
            applyConfigMessage(null);
        }
    }

    /**
     * The CompColor row fires this listener through callOnClick after one of its swatches is
     * tapped.
     */
    @TargetApi(21)
    private void bindColorViewElevated(int id) {
        final CompColor compColor = ((CompColor) findViewById(id));
        compColor.setOnClickListener(new ColorSendElevatedListener(this, compColor));
    }

    private void bindColorView(int id) {
        final CompColor compColor = ((CompColor) findViewById(id));
        compColor.setOnClickListener(new ColorSendListener(this, compColor));
    }

    /**
     * Shared by the home menu item and the toolbar navigation button.
     */
    final void disconnectAndFinish() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                apiClient.disconnect();
            }
        }
        finish();
    }

    /**
     * Non-cancelable, so back cannot dismiss it; its one OK button goes to DialogOkListener.
     */
    private void showNoDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String title = getResources().getString(R.string.title_no_device_connected);

        builder.setMessage(title)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok_no_device_connected),
                        new DialogOkListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }



}
