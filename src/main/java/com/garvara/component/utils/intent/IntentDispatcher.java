/*
 * Routes intents to registered handlers by matching them against Android IntentFilters.
 * registerHandler files each filter under each of its actions. findMatches looks up the intent's
 * action and runs IntentFilter.match on each entry found. dispatch calls the matching handlers in
 * registration order and stops at the first that returns true, unless multiple dispatch was
 * enabled. accept only reports whether anything matches, and both maps are guarded by one lock on
 * handlerFilters.
 */
package com.garvara.component.utils.intent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.garvara.component.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

// intent-filter 可用于匹配的属性：category、type、action、data 等等
public class IntentDispatcher {

	/**
	 * Maps each handler to every filter it was registered with. unregisterHandler uses it to find
	 * which action lists to clean.
	 */
	private final HashMap<IntentHandler, ArrayList<IntentFilter>> handlerFilters = new HashMap<IntentHandler, ArrayList<IntentFilter>>();
	
	/**
	 * Maps each action name to its entries in registration order. A filter with no actions is
	 * never filed here, so it never matches.
	 */
	private final HashMap<String, ArrayList<HandlerEntry>> actionHandlers = new HashMap<String, ArrayList<HandlerEntry>>();
	
	/**
	 * When false, dispatch stops after the first handler that returns true.
	 */
	private final boolean allowMultiple;
	
	public IntentDispatcher(boolean allowMultipleDispatch) {
		this.allowMultiple = allowMultipleDispatch;
	}
	
	public IntentDispatcher() {
		this(false);
	}
	       
	/**
	 * Returns true if at least one handler returned true. Handlers are called outside the lock,
	 * over the list findMatches built.
	 */
	public boolean dispatch(Context context, Intent intent) {

		List<HandlerEntry> dest = this.findMatches(context, intent);

		if (dest == null || dest.isEmpty()) {
			return false;
		}
		
		boolean bHandled = false;
		
		// A handler returning false does not stop the loop, so the next match is still tried even
		// when multiple dispatch is off.
		for (HandlerEntry entry : dest) {
			if (entry.handler.handle(context, intent)) {
				bHandled = true;
				if (!this.allowMultiple) {
					break;
				}
			}
		}
		
		return bHandled;
	}
	
	/**
	 * Runs the same matching as dispatch but calls no handler.
	 */
	public boolean accept(Context context, Intent intent) {

		List<HandlerEntry> dest = this.findMatches(context, intent);

		return dest != null && !dest.isEmpty();
	}

	public void registerHandler(IntentFilter filter, IntentHandler handler) {

		synchronized (this.handlerFilters) {

			// One entry is shared by all actions of this filter.
			HandlerEntry he = new HandlerEntry(filter, handler);
			
			// Registering the same filter twice stores it twice, and its entries appear twice per
			// action, so the handler can run twice when allowMultiple is true.
			ArrayList<IntentFilter> filters = this.handlerFilters.get(handler);
			if(filters == null) {
				filters = new ArrayList<IntentFilter>(1);
				this.handlerFilters.put(handler, filters);
			}
			filters.add(filter);
			

			for (int i=0; i<filter.countActions(); i++) {
				String act = filter.getAction(i);
				ArrayList<HandlerEntry> entries = this.actionHandlers.get(act);
				if (entries == null) {
					entries = new ArrayList<HandlerEntry>(1);
					this.actionHandlers.put(act, entries);
				}
				entries.add(he);
			}
		}
	}

	public void unregisterHandler(IntentHandler handler) {

		synchronized (this.handlerFilters) {
			
			// Entries below are compared to the handler with ==, while the map removal uses
			// equals.
			final ArrayList<IntentFilter> filters = this.handlerFilters.remove(handler);
			if(filters == null || filters.size() <=0) {
				return;
			}
			
			for(int k=0; k<filters.size(); k++) {
				
				IntentFilter filter = filters.get(k);
				
				for (int i=0; i<filter.countActions(); i++) {
	
					String act = filter.getAction(i);
	
					ArrayList<HandlerEntry> entries = this.actionHandlers.get(act);
					if (entries == null) {
						continue;
					}
	
					// h-- undoes the index shift after remove, so the next element is not skipped.
					for (int h=0; h<entries.size(); h++) {
						if(entries.get(h).handler == handler) {
							entries.remove(h);
							h--;
						}
					}
					
					// Dropping empty lists keeps findMatches returning null for actions left with
					// no handlers.
					if(entries.size() <=0) {
						this.actionHandlers.remove(act);
					}
				}
			} // end of outer for
		}
	}

	/**
	 * Pairs one filter with its handler; both fields are final.
	 */
	static final class HandlerEntry {

		public final IntentFilter filter;

		public final IntentHandler handler;

		public HandlerEntry(IntentFilter _filter, IntentHandler _handler) {

			this.filter = _filter;
			this.handler = _handler;

		}
	}
	
	/**
	 * Returns null, never an empty list, when nothing matches.
	 */
	private List<HandlerEntry> findMatches(Context context, Intent intent) {

		synchronized(this.handlerFilters) {
			
			final String action = intent.getAction();
			// The MIME type, resolved through the content resolver, lets filters that declare data
			// types compare against it.
			final String resolvedType = intent.resolveTypeIfNeeded(context.getContentResolver());
			final Uri data = intent.getData();
			final String scheme = intent.getScheme();
			final Set<String> categories = intent.getCategories();
			
	        // Logging happens only when the intent carries FLAG_DEBUG_LOG_RESOLUTION.
	        final boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;

	        if (debug) {
	            LogUtil.v(
	                    TAG, "Resolving type " + resolvedType + " scheme "
	                    + scheme + " of intent " + intent);
	        }
	        
			// Only entries filed under the intent's exact action are tested, and
			// IntentFilter.match then checks action, categories and data.
			ArrayList<HandlerEntry> entries = this.actionHandlers.get(intent.getAction());
			if (entries != null) {

	            List<HandlerEntry> dest = null;
	            for (HandlerEntry entry : entries) {
	            	
	            	// match returns a non-negative value on success and a negative NO_MATCH_
	            	// constant on failure.
	            	int match = entry.filter.match(action, resolvedType, scheme, data, categories, TAG);
	            	
	            	if (match >= 0) {
	            		
	                    if (debug) LogUtil.v(TAG, "  Filter matched!  match=0x" +
	                            Integer.toHexString(match));

            			if (dest == null) {
            				dest = new ArrayList<HandlerEntry>();
            			}

            			dest.add(entry);
	            	
	            	} else {
	            		
	            		String reason;
	            		
						// The reason text is used only by the debug log below.
						switch (match) {
							case IntentFilter.NO_MATCH_ACTION :
								reason = "action";
								break;
								
							case IntentFilter.NO_MATCH_CATEGORY :
								reason = "category";
								break;
								
							case IntentFilter.NO_MATCH_DATA :
								reason = "data";
								break;
								
							case IntentFilter.NO_MATCH_TYPE :
								reason = "type";
								break;
								
							default:
								reason = "unknown reason";
								break;
						}

	                    if (debug) LogUtil.v(TAG, "  Filter did not match: " + reason);
	            	}
	            	
	            } // end of for

	            if (dest != null) {
	                if (debug) {
	                	Log.v(TAG, "Action list: " + dest);
	                }
	                
	                // This only logs a warning; the full list is still returned, and dispatch
	                // enforces the single-handler stop.
	                if(!this.allowMultiple && dest.size() >1) {
	                    LogUtil.w(TAG, "Multi dispatch is not allowed while multi action list found " + dest);
	                }
	                return dest;
	            }
			}
		
		}

		return null;
	}
    
    private static final String TAG = "IntentDispatcher";
}
