/*
 * Collects a gift redemption request. It shows the cached user's details and gift balance, lets
 * the user pick a product code from a searchable dropdown and an address type from a spinner, and
 * checks the inputs before handing a Redemption to the presenter. The presenter drives the screen
 * through the GiftRedemptionView callbacks: it stores the summary, fills the address spinner,
 * supplies the product list, and reports progress, errors and completion. dbRedemptionSummary
 * feeds the spinner listener with shop and residence addresses. selectedProduct and code carry the
 * product choice from the text watcher and item click into doRedemption.
 */
package com.al.mechanicclub.ui.giftredemption

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast

import com.al.mechanicclub.R
import com.al.mechanicclub.activity.BaseActivity
import com.al.mechanicclub.application.ALRCapp
import com.al.mechanicclub.model.Product
import com.al.mechanicclub.model.Redemption
import com.al.mechanicclub.model.RedemptionSummary
import com.al.mechanicclub.utils.AppUtils
import com.al.mechanicclub.utils.CacheUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_gift_redemption.*

import javax.inject.Inject

class GiftRedemptionActivity : BaseActivity(), GiftRedemptionView {
    /**
     * Last summary received from the presenter; stays null until setUI(summary) runs, and the
     * address spinner listener does nothing for Shop or Residence while it is null.
     */
    private var dbRedemptionSummary: RedemptionSummary? = null
    private var selectedProduct: Product? = null
    /**
     * Holds the trimmed typed text between edits; doRedemption overwrites it with the resolved
     * product code, or "" when none resolves, before building the request.
     */
    private var code: String = ""

    @Inject
    internal lateinit var presenter: GiftRedemptionPresenter
    /**
     * Empty until setSearchableSpinner assigns it; read by doRedemption when a code was typed rather
     * than picked from the list.
     */
    private var listOfProducts: ArrayList<Product> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_gift_redemption

    override fun initDagger() {
        mApplicationComponent.inject(this)
    }

    override fun initPresenter() {
        // The view is attached before onCreate, so the presenter already holds this activity when
        // it starts.
        presenter.attachView(this)
        presenter.onCreate()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        onClicks()
        setUI()
    }

    override fun showDialog() {
        ALRCapp.showDialog(this, getString(R.string.please_wait_loading))
    }

    override fun stopDialog() {
        ALRCapp.stopDialog()
    }

    override fun showError(serverErrorMsg: String) {
        Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(errorRes: Int) {
        Toast.makeText(this, errorRes, Toast.LENGTH_SHORT).show()
    }

    override fun finishView() {
        finish()
    }

    override fun getContext(): Context = this

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home (the up arrow) acts like back, and the item is still passed on to the base
            // class.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setUI() {
        val cacheUser = CacheUtils.getSelectedUser()
        val sapCode = cacheUser.sapCode
        val name = cacheUser.name
        val address1 = cacheUser.addressLine1
        val address2 = cacheUser.addressLine2
        val pinCode = cacheUser.pincode
        val contactNo = cacheUser.contactNo
        val city = cacheUser.city
        val district = cacheUser.district
        val state = cacheUser.state

        // Address fields start with the cached user's values; choosing Shop or Residence in the
        // spinner later replaces them with the summary's addresses.
        checkNullOrEmpty(et_sap_code, sapCode)
        checkNullOrEmpty(et_name, name)
        checkNullOrEmpty(et_address1, address1)
        checkNullOrEmpty(et_address2, address2)
        checkNullOrEmpty(et_pincode, pinCode)
        checkNullOrEmpty(et_contact_no, contactNo)
        checkNullOrEmpty(et_city, city)
        checkNullOrEmpty(et_district, district)
        checkNullOrEmpty(et_state, state)
    }

    override fun setUI(redemptionSummary: RedemptionSummary?) {
        dbRedemptionSummary = redemptionSummary
        // Requires a non-null summary; it is stored before the balance is read, so the spinner
        // listener can use it afterwards.
        val availableGiftBalance = redemptionSummary!!.availableGiftBalance
        checkNullOrEmpty(et_account_balance, availableGiftBalance)
    }

    override fun clearText() {
        et_product_qty.setText("")
    }

    // Shows an empty field for null values and the literal text "null".
    private fun checkNullOrEmpty(editText: EditText, text: String?) {
        var s = text

        // The comparison ignores case, so "NULL" or "Null" are also shown as an empty field.
        if ((s == null) || s.equals("null", true)) {
            s = ""
        }

        editText.setText(s)
    }

    private fun onClicks() {

        btnRedemption.setOnClickListener {
            doRedemption()
        }

        val spAddress = findViewById<Spinner>(R.id.spAddress)

        spAddress?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // The placeholder is matched with contains, while Shop and Residence need exact
                // equality; any other item leaves the address layout as it was.
                if (p0!!.selectedItem.toString().contains("Select")) {
                    llAddress.visibility = View.GONE
                } else if (p0.selectedItem.toString() == "Shop") {
                    // Returns before the layout is made visible, so with no summary the fields
                    // keep their current values.
                    if (dbRedemptionSummary == null) return
                    checkNullOrEmpty(et_city, dbRedemptionSummary!!.city)
                    checkNullOrEmpty(et_state, dbRedemptionSummary!!.state)
                    checkNullOrEmpty(et_pincode, dbRedemptionSummary!!.pincode)
                    checkNullOrEmpty(et_district, dbRedemptionSummary!!.district)
                    checkNullOrEmpty(et_address1, dbRedemptionSummary!!.addressLine1)
                    checkNullOrEmpty(et_address2, dbRedemptionSummary!!.addressLine2)

                    llAddress.visibility = View.VISIBLE
                } else if (p0.selectedItem.toString() == "Residence") {
                    if (dbRedemptionSummary == null) return
                    checkNullOrEmpty(et_city, dbRedemptionSummary!!.resCity)
                    checkNullOrEmpty(et_state, dbRedemptionSummary!!.resState)
                    checkNullOrEmpty(et_pincode, dbRedemptionSummary!!.resPincode)
                    checkNullOrEmpty(et_district, dbRedemptionSummary!!.resDistrict)
                    checkNullOrEmpty(et_address1, dbRedemptionSummary!!.resAddressLine1)
                    checkNullOrEmpty(et_address2, dbRedemptionSummary!!.resAddressLine2)

                    llAddress.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        actvProducts.addTextChangedListener(object : TextWatcher {
            // Any edit, including the setText done by the dropdown item click, clears
            // selectedProduct and stores the trimmed text, or "" for empty text.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0.toString().isNotEmpty()) {
                    code = p0.toString().trim()
                    selectedProduct = null
                } else {
                    code = ""
                    selectedProduct = null
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }

    private fun doRedemption() {
        // Checks run in a fixed order: network, product code, address, then quantity; the first
        // failure shows its message and stops without calling the presenter.
        if (!AppUtils.isNetworkAvailable(this)) {
            showError(R.string.error_network)
            return
        } else {
            val qty = et_product_qty.text.toString()
            val cacheUser = CacheUtils.getSelectedUser()
            val selectedProduct = selectedProduct

            val code = actvProducts.text.toString()

            val tCode = code.trim()

            if (selectedProduct == null) {
                if (tCode.isEmpty()) {
                    showError(R.string.please_select_product)
                    return
                } else {
                    // Resolves typed text to a listed code without regard to case; for example "
                    // abc12 " trims to "abc12", matches a product coded "ABC12", and code becomes
                    // "ABC12". If nothing matches, or no list has arrived yet, code is left as "".
                    this.code = ""
                    for (product in listOfProducts) {
                        if (tCode.equals(product.code, ignoreCase = true)) {
                            this.code = product.code ?: ""
                            break
                        }
                    }
                }
            } else {
                // The product is serialized to JSON and read back as a new Product, and its code,
                // or "" if null, is used.
                this.code = Gson().fromJson(Gson().toJson(selectedProduct), Product::class.java).code
                        ?: ""
            }

            if (this.code.isEmpty()) {
                showError(R.string.enter_valid_code_or_select)
                return
            }

            val spAddress = findViewById<Spinner>(R.id.spAddress)

            val selectedAddress = spAddress.selectedItem.toString()

            // The placeholder here is found through the string resource, whereas the spinner
            // listener looks for the literal "Select".
            if (selectedAddress.contains(getString(R.string.select))) {
                showError(getString(R.string.please_select_address))
                return
            }

            if (qty.isEmpty()) {
                et_product_qty.error = getString(R.string.error_qty)
                et_product_qty.requestFocus()
                return
            }

            // A quantity that parses to zero or a negative number, or is too long for an Int, gets
            // the same error as an empty one.
            if ((qty.toIntOrNull() ?: 0) <= 0) {
                et_product_qty.error = getString(R.string.error_qty)
                et_product_qty.requestFocus()
                return
            }

            // The installed app's version name is read from the package manager and sent with the
            // request.
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName

            // Amount, mode, type and osPlatform are fixed values; the product code, quantity and
            // address type come from the checks above.
            val redemption = Redemption()
            redemption.amount = "0"
            redemption.mobileNo = cacheUser.contactNo
            redemption.mode = "App"
            redemption.productCode = this.code
            redemption.productQty = qty
            redemption.type = "RED"
            redemption.appVersion = versionName
            redemption.addressType = spAddress.selectedItem.toString()

            redemption.osPlatform = "ANDROID"
            redemption.osVersion = AppUtils.getPhoneVersion()
            redemption.imeiNumber = AppUtils.getIMEI(this)

            presenter.doGiftRedemption(redemption)
        }
    }

    override fun setAvailablePoints(availableGiftPoints: String?) {
        checkNullOrEmpty(et_account_balance, availableGiftPoints)
    }

    override fun onResume() {
        // The presenter is asked for the points history on every resume, before the base class
        // runs its resume handling.
        presenter.getPointsHistory()
        super.onResume()
    }

    /**
     * The address strings come from the presenter and are shown with the platform's standard
     * spinner layouts.
     */
    override fun setAddressAdapter(addresses: ArrayList<String>) {
        val arrayAdapter =
                ArrayAdapter(this, android.R.layout.simple_spinner_item, addresses)
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spAddress = findViewById<Spinner>(R.id.spAddress)
        spAddress.adapter = arrayAdapter
    }

    override fun setSearchableSpinner(products: ArrayList<Product>) {
        this.listOfProducts = products
        // mList and tempList start as the same product list; the click handler below reads from
        // mList.
        val innerAdapter = SearchableBaseAdapter()
        innerAdapter.mList = products
        innerAdapter.tempList = products
        actvProducts.setAdapter(innerAdapter)
        actvProducts.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // p2 is a position in mList, which may hold a filtered subset, so the product is
                // taken from mList and not from listOfProducts.
                selectedProduct = innerAdapter.mList[p2]
                actvProducts.setText(selectedProduct!!.code)

                actvProducts.tag = selectedProduct
            }
        }

        findViewById<ImageView>(R.id.ivProductsDropdown).setOnClickListener {
            // Setting mList back to tempList puts the full list into the dropdown before it opens,
            // so the icon shows every product regardless of earlier typing.
            innerAdapter.mList = innerAdapter.tempList
            actvProducts.showDropDown()
            actvProducts.requestFocus()
        }
    }
}
