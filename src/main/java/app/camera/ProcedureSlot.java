/*
 * Pairs a Procedure with an active flag in public mutable fields, with a getter only for the
 * procedure.
 */
package app.camera;

import com.zalrinex.core.util.Procedure;

public final class ProcedureSlot {
    public Procedure procedure;
    public boolean active;

    public final Procedure getProcedure()
    {
        return procedure;
    }

    public ProcedureSlot(boolean active, Procedure procedure)
    {
        this.active = active;
        this.procedure = procedure;
    }
}
