/*
 * Feeds GeocodeResponse JSON bodies written with single quotes, which org.json's parser accepts,
 * and checks the address list and error message it builds. A result is expected to survive only
 * with a formatted address and a full lat/lng pair, and each area level is filled from a
 * component's first area type. Statuses map to an empty list, with or without an error text, and a
 * body that fails to parse surfaces as an exception carrying the body.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvatro.common.model.AddressBase;
import com.fenvatro.common.net.GeocodeResponse;

import org.json.JSONException;
import org.junit.Test;

/** The rules the address list rests on: which results are kept, which area fills which level, status mapping. */
public class GeocodeResponseTest extends AppTestBase {

    @Test
    public void okKeepsOnlyPlacedResultsAndTheFirstAreaTypeOfEachComponent() throws Exception {
        // Four results are dropped: no geometry, no formatted address, an empty geometry, and a
        // location without lng. In the kept one, 'Untyped' has no types and is skipped without
        // error. 'Region' lists level 1 first, so it fills level 1 and not level 3, and 'County'
        // passes over 'political' and fills level 2 even though it also lists level 1.
        GeocodeResponse r = new GeocodeResponse("{'status':'OK','results':["
                + "{'formatted_address':'No geometry'},"
                + "{'geometry':{'location':{'lat':1,'lng':2}}},"
                + "{'formatted_address':'No location','geometry':{}},"
                + "{'formatted_address':'No lng','geometry':{'location':{'lat':1}}},"
                + "{'formatted_address':'Kept','geometry':{'location':{'lat':41.5,'lng':-12.25}},'address_components':["
                + "  {'long_name':'Street','types':['route']},"
                + "  {'long_name':'Untyped'},"
                + "  {'long_name':'Town','types':['administrative_area_level_3']},"
                + "  {'long_name':'Region','types':['administrative_area_level_1','administrative_area_level_3']},"
                + "  {'long_name':'County','types':['political','administrative_area_level_2','administrative_area_level_1']}]}]}");

        assertNull(r.errorMessage);
        assertEquals(1, r.addresses.size());
        AddressBase a = (AddressBase) r.addresses.get(0);
        assertEquals("Kept", a.formatted_address);
        assertEquals(41.5, a.latitude, 0);
        assertEquals(-12.25, a.longitude, 0);
        assertEquals("Region", a.administrative_area_level_1);
        assertEquals("County", a.administrative_area_level_2);
        assertEquals("Town", a.administrative_area_level_3);
    }

    @Test
    public void aKeptResultWithoutAreaNameFails() {
        try {
            // The component has an area type but no long_name, which must raise JSONException out
            // of the constructor.
            new GeocodeResponse("{'status':'OK','results':[{'formatted_address':'A','geometry':{'location':{'lat':1,'lng':2}},"
                    + "'address_components':[{'types':['administrative_area_level_1']}]}]}");
            fail();
        } catch (JSONException expected) {
        }
    }

    /** ZERO_RESULTS and a missing status are "not found"; any other status is an error with the service's text. */
    @Test
    public void statusesMapToNotFoundOrError() throws Exception {
        for (String body : new String[] { "{'status':'ZERO_RESULTS','results':[]}", "{'results':[]}" }) {
            GeocodeResponse r = new GeocodeResponse(body);
            assertEquals(0, r.addresses.size());
            assertNull(r.errorMessage);
        }
        // Results sent with an error status are discarded, not returned alongside the error.
        GeocodeResponse denied = new GeocodeResponse("{'status':'REQUEST_DENIED','error_message':'Key missing',"
                + "'results':[{'formatted_address':'A','geometry':{'location':{'lat':1,'lng':2}}}]}");
        assertEquals("Key missing", denied.errorMessage);
        assertEquals(0, denied.addresses.size());
        // With no error_message the error falls back to a fixed text.
        assertEquals("Unknown error", new GeocodeResponse("{'status':'OVER_QUERY_LIMIT'}").errorMessage);
    }

    /** A body that is no JSON (a proxy page, say) becomes an error carrying the body itself. */
    @Test
    public void nonJsonBodyIsAnErrorWithTheBody() {
        // Catching Exception rather than Throwable lets the AssertionError from fail() escape, so
        // a constructor that returns normally still fails the test.
        try {
            new GeocodeResponse("<html>Bad gateway</html>");
            fail();
        } catch (Exception e) {
            assertEquals("<html>Bad gateway</html>", e.getMessage());
            assertTrue(e.getCause() instanceof JSONException);
        }
    }
}
