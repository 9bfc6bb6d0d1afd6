package app.guard;

/* Stand-in for a type of the protection layer whose Java half is not in the tree (its native library is
 * not here either): only the members the app.guard classes and PromonTitan use. */
class ShieldServiceBinder extends ShieldServiceStub {
    private final ShieldService service;

    ShieldServiceBinder(ShieldService service) {
        this.service = service;
    }

    @Override
    public int a() {
        return service.a();
    }

    @Override
    public int b() {
        return service.c();
    }

    @Override
    public int c() {
        return service.d();
    }

    @Override
    public boolean d() {
        return service.b();
    }
}
