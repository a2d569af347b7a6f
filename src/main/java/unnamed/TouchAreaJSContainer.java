package unnamed;

import com.syvetor.drama.web.DisableTouchAreaBean;

import java.util.List;

/** A web container whose page can name screen areas where touches must not reach the page. */
public interface TouchAreaJSContainer extends InjectJSContainer {
    void setDisableTouchAreas(List<DisableTouchAreaBean> areas);
}
