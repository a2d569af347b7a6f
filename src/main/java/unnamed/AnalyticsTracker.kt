package unnamed

import com.syvetor.basis.componentprovider.ComponentManager
import com.yao.guang.content.base.model.ContentConfig
import com.alibaba.fastjson.JSON
import org.json.JSONObject

/**
 * One statistics event of the content pages: its name, the content position it concerns and extra values;
 * send()/report() hands it to the statistics component.
 */
class AnalyticsTracker private constructor(private val name: String?) {

    companion object {
        @JvmStatic
        fun create(name: String?) = AnalyticsTracker(name)

        @JvmStatic
        fun event(name: String?) = AnalyticsTracker(name)
    }

    private val properties = JSONObject()

    // the content position's fields, under the names the config bean gives them
    fun withConfig(config: ContentConfig?): AnalyticsTracker {
        config?.let {
            val fields = JSONObject(JSON.toJSONString(it))
            fields.keys().forEach { key -> put(key, fields.opt(key)) }
        }
        return this
    }

    fun config(config: ContentConfig?) = withConfig(config)

    fun put(key: String?, value: Any?): AnalyticsTracker {
        if (key != null && value != null) properties.put(key, value)
        return this
    }

    fun send() {
        ComponentManager.getInstance().getStatProvider().trackEvent(name, properties)
    }

    fun report() = send()
}
