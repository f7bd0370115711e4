/*
 * Base screen for alphabetic pickers. initView builds a data list and a letter index list from the
 * overridable getDataList and getDataIndexList, sends each keyword edit to search, and then calls
 * genIndexMap so a subclass can fill mapIndex. initAction must run after initView, because it uses
 * indexAdapter and layoutManager. On a letter tap it scrolls the data list to the position that
 * mapIndex holds for that letter.
 */
package cn.vellara.biztravel.ui.common.selector.alphabetic

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.vellara.biztravel.R
import cn.vellara.biztravel.ui.base.BaseActivity

open class BaseAlphabeticSelectActivity : BaseActivity() {
    lateinit var rvList: RecyclerView
    lateinit var rvindexList: RecyclerView
    lateinit var dataAdapter: AlphabeticDataAdapter
    lateinit var indexAdapter: AlphabeticIndexAdapter
    // index letter -> position in the data list
    val mapIndex: HashMap<String, Int> = LinkedHashMap()
    /**
     * Shared between initView and the index tap handler, so taps scroll the same manager that
     * rvList uses.
     */
    lateinit var layoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun initView() {
        rvList = findViewById(R.id.rvList)
        rvindexList = findViewById(R.id.rvIndex)

        layoutManager = LinearLayoutManager(this)
        val itemDecoration =
            DividerItemDecoration(rvList.context, layoutManager.getOrientation())

        dataAdapter = AlphabeticDataAdapter()
        dataAdapter.setData(getDataList())
        indexAdapter = AlphabeticIndexAdapter()
        indexAdapter.setData(getDataIndexList())


        rvList.layoutManager = layoutManager
        rvList.addItemDecoration(itemDecoration)
        rvList.adapter = dataAdapter
        rvindexList.layoutManager = LinearLayoutManager(this)
        rvindexList.adapter = indexAdapter

        findViewById<EditText>(R.id.edt_keyword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including clearing the box, so search also gets the empty
                // string.
                search(s.toString())
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Called last, so a subclass building mapIndex can rely on both adapters already holding
        // their data.
        genIndexMap()
    }
    
    open fun getDataList(): List<AlphabeticEntity<*>> {
        return emptyList()
    }

    open fun getDataIndexList(): List<String> {
        return emptyList()
    }

    /**
     * The default leaves mapIndex empty, so a subclass that supplies index letters needs to map
     * each letter to its row here for taps to work.
     */
    open fun genIndexMap() {
    }

    fun initAction() {
        indexAdapter.setOnSelectListener(object : AlphabeticIndexAdapter.OnSelectListener {
            override fun selectedIndex(view: View?) {
                val indexTv = view as TextView
                // The TextView text must match a key of mapIndex exactly; a missing key gives
                // null, and the !! below throws.
                val pos = mapIndex[indexTv.text]
                // Offset 0 puts the target row at the top; for example, C mapped to 12 makes row
                // 12 the first visible row.
                layoutManager.scrollToPositionWithOffset(pos!!,0)
            }
        })
    }

    /**
     * The default ignores the keyword; subclasses do their filtering here.
     */
    open fun search(key: String) {
    }

}
