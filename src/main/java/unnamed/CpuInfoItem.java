package unnamed;

import com.baidu.mobads.sdk.api.IBasicCPUData;

/** A feed item that comes from the Baidu content (CPU) SDK, with its raw SDK data. */
public interface CpuInfoItem extends InfoItem {
    IBasicCPUData getCpuData();
}
