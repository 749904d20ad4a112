/*
 * Immutable value holding an application's id, name, version and running flag, built either
 * directly or from a response map whose entries are cast to the field types. Lombok generates
 * equals, hashCode and toString over all four fields.
 */
package app.bridge;

import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public final class ApplicationInfo {

    @NonNull
    public final String id;

    public final boolean running;

    @NonNull
    public final String name;

    @NonNull
    public final String version;

    public ApplicationInfo(@NonNull final String id, @NonNull final String name, @NonNull final String version, boolean running) {
        if (id == null) throw new NullPointerException("id");
        if (name == null) throw new NullPointerException("name");
        if (version == null) throw new NullPointerException("version");

        this.id = id;
        this.running = running;
        this.name = name;
        this.version = version;
    }

    public static ApplicationInfo fromMap(@NonNull final Map<String, Object> info) {
        if (info == null) throw new NullPointerException("info");
        // A key missing for id, name or version yields null, which the constructor rejects with a
        // NullPointerException naming that field; a non-String value throws ClassCastException at
        // the cast.
        final var id = (String) info.get("id");
        // An absent "running" throws NullPointerException on unboxing. A non-Boolean value throws
        // ClassCastException; MapResponseTask reports both as errors.
        final var running = (boolean) info.get("running");
        final var name = (String) info.get("name");
        final var version = (String) info.get("version");
        return new ApplicationInfo(id, name, version, running);
    }
}
