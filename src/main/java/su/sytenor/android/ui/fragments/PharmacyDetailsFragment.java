/*
 * Shows a PharmacyDetails record: name, price, date, pharmacy, address, work mode, website, a
 * tappable phone list and a map marker. newInstance packs the record into the arguments;
 * onCreateView inflates the layout, and init reads the record back and either fills the views
 * through setData and addMarker or shows the empty placeholder. The map loads asynchronously.
 * Expand and collapse buttons hide or restore the info panel.
 */
package su.sytenor.android.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import su.sytenor.android.R;
import su.sytenor.android.SystemUtils;
import su.sytenor.android.api.data.PharmacyDetails;
import su.sytenor.android.ui.adapters.PhoneAdapter;

public class PharmacyDetailsFragment extends BaseFragment
{

    private static final String INFO = "info";
    private final long ANIMATION_DURATION = 400;

    @InjectView(R.id.btnExpandMap)
    View btnExpandMap;
    @InjectView(R.id.btnCollapseMap)
    View btnCollapseMap;

    @InjectView(R.id.tvName)
    TextView tvName;
    @InjectView(R.id.tvCoast)
    TextView tvCoast;
    @InjectView(R.id.tvDate)
    TextView tvDate;
    @InjectView(R.id.tvPharmacy)
    TextView tvPharmacy;
    @InjectView(R.id.tvAddress)
    TextView tvAddress;
    @InjectView(R.id.tvMode)
    TextView tvMode;
    @InjectView(R.id.tvSite)
    TextView tvSite;
    @InjectView(R.id.tvSiteTitle)
    TextView tvSiteTitle;
    @InjectView(R.id.lvPhone)
    ListView lvPhone;

    @InjectView(R.id.rlInfo)
    View rlInfo;
    @InjectView(R.id.flMapForegruond)
    View flMapForeground;
    @InjectView(R.id.flEmptyDescription)
    View flEmptyDescription;
    @InjectView(R.id.rlRoot)
    View rlRoot;
    @InjectView(R.id.map)
    View map;
    @Optional
    @InjectView(R.id.tvVersion)
    TextView tvVersion;

    private PhoneAdapter phoneAdapter;
    /**
     * Set only inside the map-ready callback, so it stays null until the map loads and stays null
     * whenever no marker is added.
     */
    private GoogleMap mapView;
    private PharmacyDetails pharmacyDetails;

    public PharmacyDetailsFragment()
    {
    }

    /**
     * The details travel as a Parcelable under INFO so that init can read them back from
     * getArguments; passing null leads to the empty-description view.
     */
    public static PharmacyDetailsFragment newInstance(PharmacyDetails pharmacyDetails){
        PharmacyDetailsFragment pharmacyDetailsFragment = new PharmacyDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(INFO, pharmacyDetails);

        pharmacyDetailsFragment.setArguments(args);

        return pharmacyDetailsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pharmacy_details, container, false);
        bindBaseUI(v);

        // init reads and writes the view fields, so it has to follow inflation and bindBaseUI.
        init();

        return v;
    }

    private void init(){
        // tvVersion exists only in layouts that contain it, so the version is set only when that
        // view was bound.
        if (tvVersion != null)
            setVersion();

        if (getArguments() != null)
            pharmacyDetails = getArguments().getParcelable(INFO);

        // Without arguments, or with a null parcel, the details block is replaced by the empty
        // description and no map work starts.
        if (pharmacyDetails == null){
            showEmptyDescription();
        }
        else
        {
            setData();
            addMarker();
        }
    }

    @SuppressWarnings("Deprecated")
    private void setData(){
        hideEmptyDescription();
        phoneAdapter = new PhoneAdapter(getActivity(), pharmacyDetails.getPhones());

        tvName.setText(pharmacyDetails.getCureName());
        tvCoast.setText(pharmacyDetails.getPrice());
        tvPharmacy.setText(pharmacyDetails.getPharmacyName());
        tvAddress.setText(pharmacyDetails.getAddress());
        // The work mode is substituted into the mode string resource and the result is parsed as
        // HTML, so markup in either one becomes styled text.
        tvMode.setText(Html.fromHtml(String.format(getString(R.string.mode), pharmacyDetails.getWorkMode())));

        lvPhone.setAdapter(phoneAdapter);

        if (TextUtils.isEmpty(pharmacyDetails.getSite()))
            hideSiteItem();
        else
            tvSite.setText(pharmacyDetails.getSite());

        // The date line is hidden when the price is positive infinity or no add time is present;
        // otherwise the add time fills the price_time_format resource.
        if (pharmacyDetails.getPriceDouble() == Double.POSITIVE_INFINITY || TextUtils.isEmpty(pharmacyDetails.getAddTime()))
            tvDate.setVisibility(View.GONE);
        else
            tvDate.setText(String.format(getString(R.string.price_time_format), pharmacyDetails.getAddTime()));

        // Linkify scans whatever text tvSite holds at this moment, so it has to run after the site
        // text is set.
        Linkify.addLinks(tvSite, Linkify.WEB_URLS);
    }

    private void setVersion(){
        try {
            // Reads the app's own package info to get versionName; if the lookup fails, the
            // version line is hidden instead.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            tvVersion.setText(String.format(getString(R.string.app_version), pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tvVersion.setVisibility(View.GONE);
        }
    }

    @OnItemClick(R.id.lvPhone)
    public void onPhoneClick(AdapterView<?> parent, final View view, int position, long id) {
        // The item at position is trimmed before both the capability check and the tel: URI, e.g.
        // " 123 45 " is checked and dialled as "123 45"; if deviceCanCall returns false, the tap
        // does nothing.
        if (!SystemUtils.deviceCanCall(getActivity(), phoneAdapter.getItem(position).trim()))
            return;

        String uri = "tel:" + phoneAdapter.getItem(position).trim();
        // ACTION_CALL starts the call directly rather than opening the dialer, which on Android
        // requires the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    private void hideSiteItem() {
        tvSiteTitle.setVisibility(View.GONE);
        tvSite.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation.
        sendScreen("Информация о товаре");
    }

    private void addMarker() {
        // Both coordinates must be nonzero for the map to be used, e.g. lat 55.7 with lng 0 hides
        // the map instead.
        if (pharmacyDetails.getLng() != 0 && pharmacyDetails.getLat() != 0) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // getMapAsync returns at once; the marker and the zoom-15 camera are set up later on
            // the same point, once the map is ready.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mapView = googleMap;
                    mapView.addMarker(new MarkerOptions()
                            .position(new LatLng(pharmacyDetails.getLng(), pharmacyDetails.getLat())));
                    mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pharmacyDetails.getLng(),
                            pharmacyDetails.getLat()), 15));
                }
            });
        }
        else
            hideMap();
    }

    private void hideMap() {
        flMapForeground.setVisibility(View.GONE);
        map.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnExpandMap)
    public void expandMapClick(View v){
        // After either click, exactly one of the two buttons is visible, and the info panel is
        // shown only in the collapsed state.
        rlInfo.setVisibility(View.GONE);
        btnExpandMap.setVisibility(View.GONE);
        btnCollapseMap.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnCollapseMap)
    public void collapseMapClick(View v){
        rlInfo.setVisibility(View.VISIBLE);
        btnExpandMap.setVisibility(View.VISIBLE);
        btnCollapseMap.setVisibility(View.GONE);
    }

    public void showEmptyDescription(){
        rlRoot.setVisibility(View.GONE);
        flEmptyDescription.setVisibility(View.VISIBLE);
    }

    public void hideEmptyDescription(){
        rlRoot.setVisibility(View.VISIBLE);
        flEmptyDescription.setVisibility(View.GONE);
    }

    /**
     * Optional because btnBack exists only in some layouts; when it is absent, this handler is
     * never attached.
     */
    @OnClick(R.id.btnBack)
    @Optional
    public void backClick(View v){
        backStep();
    }

}
