/*
 * Carries what is known about one filled ad. The private fields (id, code, name, extra, price) go
 * through getters and setters, while the public ad fields are written directly. getEcpm,
 * getSourceId and getAdSourceType read those public fields, so a direct write to ecpm is what
 * getEcpm returns.
 */
package unnamed;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;

/** What is known about a filled ad (source, price, ids); also the record stored by {@link RecordHistoryStore}. */
public class AdResponse {
    private String id;
    private String code;
    private String name;
    private String extra;
    /**
     * price and ecpm are separate fields: setPrice leaves getEcpm unchanged.
     */
    private double price;

    public String adId;
    public String adCode;
    public int adSize;
    public String title;
    public String sourceId;
    public double ecpm;
    public String ecpmInfo;
    public Object data;
    public AInfoAdSourceType sourceType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getEcpm() { return ecpm; }
    public String getSourceId() { return sourceId; }
    public AInfoAdSourceType getAdSourceType() { return sourceType; }
}
