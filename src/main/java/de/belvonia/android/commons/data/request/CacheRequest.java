/*
 * Lets a request load its result list from a cache; loading may throw.
 */
package de.belvonia.android.commons.data.request;

import java.util.List;

public interface CacheRequest<RESULT> {
	List<RESULT> loadDataFromCache() throws Exception;

}
