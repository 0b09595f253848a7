/*
 * Pairs a list with a request-parameter map for paged loading. The constructor turns a page size
 * of zero or less into 10 and starts "pageNum" at 0. nextPage bumps the page counter and sets
 * "pageNum" to the list's current size, and reset puts both back.
 */
package app.account2;

import java.util.HashMap;
import java.util.List;

public class Pagination {
    public HashMap<String, Object> params;
    public List<?> list;
    public int pageNum = 1;
    public int pageSize = 0;

    public Pagination(List<?> list, int pageSize) {
        this.list = list;
        // For example, of(list) passes 0, which becomes 10.
        this.pageSize = (pageSize <= 0 ? 10 : pageSize);
        params = new HashMap<>();
        params.put("pageSize", this.pageSize);
        params.put("pageNum", 0);
    }

    public static Pagination of(List<?> list) {
        return of(list, 0);
    }

    public static Pagination of(List<?> list, int pageSize) {
        return new Pagination(list, pageSize);
    }

    /**
     * of under the name the list templates use.
     */
    public static Pagination newInstans(List<?> list) {
        return of(list);
    }

    public Pagination nextPage() {
        pageNum++;
        // The "pageNum" request parameter carries the number of items already loaded
        params.put("pageNum", list.size());
        return this;
    }

    public Pagination reset() {
        pageNum = 1;
        params.put("pageNum", 0);
        return this;
    }

}
