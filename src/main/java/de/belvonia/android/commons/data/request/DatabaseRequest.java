/*
 * Lets a request load its result list from a database, given a Context.
 */
package de.belvonia.android.commons.data.request;

import android.content.Context;

import java.util.List;

public interface DatabaseRequest<RESULT> {
	List<RESULT> loadDataFromDatabase(Context c) throws Exception;
}
