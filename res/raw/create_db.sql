CREATE TABLE Place (
    ID TEXT PRIMARY KEY NOT NULL,
    ModifiedUtcDate TEXT,
    CreatedDate TEXT,
    Name TEXT,
    Type TEXT,
    Icon TEXT,
    Comments TEXT,
    Latitude REAL NOT NULL DEFAULT 0,
    Longitude REAL NOT NULL DEFAULT 0
);

CREATE TABLE Task (
    ID TEXT PRIMARY KEY NOT NULL,
    ModifiedUtcDate TEXT,
    Name TEXT,
    Date TEXT,
    Comments TEXT,
    Price REAL NOT NULL DEFAULT 0,
    IsDone INTEGER NOT NULL DEFAULT 0,
    PlaceID TEXT
);

CREATE TABLE Gallery (
    ID TEXT PRIMARY KEY NOT NULL,
    ModifiedUtcDate TEXT,
    Date TEXT,
    Comments TEXT,
    MediaType INTEGER NOT NULL DEFAULT 0,
    MediaFile TEXT,
    Thumbnail BLOB,
    PlaceID TEXT
);

CREATE INDEX IX_Task_PlaceID ON Task (PlaceID);

CREATE INDEX IX_Gallery_PlaceID ON Gallery (PlaceID);
