package unnamed;

import java.util.List;

/** Two string lists of one server answer (parsed with fastjson). */
public class StringListsBean {
    public List<String> firstList;
    public List<String> secondList;
}
