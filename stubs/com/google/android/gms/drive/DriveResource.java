// Stand-in for Play services DriveResource: an item of the local Drive store.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface DriveResource {
    PendingResult<MetadataResult> getMetadata(GoogleApiClient client);

    /**
     * A class in this stub, unlike Play services, where MetadataResult is an interface extending
     * Result.
     */
    class MetadataResult extends Result {
        private final Metadata metadata;

        MetadataResult(Metadata metadata) {
            super(metadata != null);
            this.metadata = metadata;
        }

        public Metadata getMetadata() {
            return metadata;
        }
    }
}
